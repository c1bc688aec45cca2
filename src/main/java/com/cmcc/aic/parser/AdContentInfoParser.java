/*
 * Parses the advertisement-content response. BasicParser reads the header and hands the
 * mobileRespBody string to parseData, which uses Gson to map its "data" array to a list of
 * AdContentInfo. MyRequestBody builds the matching request around a column ID.
 */
package com.cmcc.aic.parser;

import android.text.TextUtils;

import com.cmcc.aic.model.AdContentInfo;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 请求商品(图片)广告 数据解析类
 */
public class AdContentInfoParser extends BasicParser<AdContentInfoParser.MyResponseBody> {


    public AdContentInfoParser(JSONObject jsonObj) {
        super(jsonObj);
    }

    @Override
    public MyResponseBody parseData(String bodyData) {
        MyResponseBody body = null;
        if (!TextUtils.isEmpty(bodyData)) {
            try {
                JSONObject jsonObject = new JSONObject(bodyData);
                if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                    Gson gson = new Gson();
                    body = new MyResponseBody();
                    body.list = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<AdContentInfo>>() {}.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    @SuppressWarnings("unused")
	public static final class MyRequestBody extends RequestBody {
        public Parameter parameter = new Parameter();
        public MyRequestBody() {
            servReqInfo = new RequestBody.ServReqInfo();
        }
        /**
         * Returns this, so the request can be built and given its column ID in one expression.
         */
        public MyRequestBody setParameter(int columnId) {
            parameter.columnId = columnId;
            return this;
        }
        public class Parameter {
            public int columnId;
        }
    }

    public static final class MyResponseBody extends ResponseBody {
        public List<AdContentInfo> list;
    }

}
