/*
 * Builds the request body for saving an item with a title, default picture, contents and account
 * id. Callers create MyRequestBody, fill it through setParameter and pass it on, while the parser
 * side reads nothing back.
 */
package com.cmcc.aic.parser.funtime;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

public class SaveJokeParser extends BasicParser<ResponseBody> {

    public SaveJokeParser(JSONObject jsonObj) {
        super(jsonObj);
    }

    public static final class MyRequestBody extends RequestBody {

        public MyRequestBody() {
            servReqInfo = new ServReqInfo();
            servReqInfo.intVer = "v2.0";
            servReqInfo.testFlag = "1";
        }

        public class Parameter {
            public String title;
            public String defaultpic;
            public String contents;
            public String accountid;
        }

        public Parameter parameter = new Parameter();

        /**
         * Copies the four arguments into parameter in order, with defaultPic going to the
         * lowercase defaultpic field, and returns this so creating and filling can be chained.
         */
        public MyRequestBody setParameter(String title ,String defaultPic,String contents, String accountId) {

            parameter.title = title;
            parameter.defaultpic = defaultPic;
            parameter.contents = contents;
            parameter.accountid = accountId;
            return this;
        }

    }

	/**
	 * Returns null for every body, so a save produces no parsed response object.
	 */
	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}
}
