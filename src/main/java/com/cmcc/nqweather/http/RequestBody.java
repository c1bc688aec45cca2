package com.cmcc.nqweather.http;

/**
 * Gson serializes the public fields by name, so renaming a field changes the JSON sent to the
 * server.
 */
public class RequestBody {
	/**
	 * 业务请求信息
	 * 
	 */
	public ServReqInfo servReqInfo;
	

	public class ServReqInfo {
		public String testFlag;
		/**
		 * 接口版本号 1、必填;2、向后兼容，当升级到新的API时，不能删除或更改已存在的参数名称
		 */
		public String intVer;
		/**
		 * 请求方法名 1、必填
		 */
		public String method;
		/**
		 * 前台用于标识具体哪个模块的请求，由开发人员提前拟定（biz.getCfg根据前端的方法名返回具体后台方法） 非必填
		 */
		public String funcCode;
		/**
		 * 后台发送接口调用标识 非必填
		 */
		public String modCode;
		/**
		 * 渠道请求标识
		 */
		public String operCode;
		
		

	}
	
}
