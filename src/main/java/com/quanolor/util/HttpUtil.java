/*
 * Sends blocking HTTP requests to paths under one fixed base URL and returns the response body as
 * a string. doPost and doGet each open a connection through connectionCommonSetting, which applies
 * the method, ten-second timeouts, no caching, redirect following and a JSON Content-Type; doPost
 * then writes the body with printWriter, and both read the reply with getResultFromConnection. Any
 * exception is turned into a returned string starting with "error" instead of being thrown, and an
 * opened connection is disconnected in the finally block.
 */
package com.quanolor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	
	/**
	 * urlLink is appended directly to this base, so a leading slash in it would produce a double
	 * slash.
	 */
	private static final String URL = "http://www.appserver.example:8180/appPay/";
	
	private static final String UTF8 = "UTF-8";
	
	private static final String METHOD_GET = "GET";//HTTP请求方式 GET

	private static final String METHOD_POST = "POST";//HTTP请求方式  POST
	
	private static final String CONTENT_TYPE_TAG = "Content-Type";//Header Tag Content-Type
	
	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";//Content-Type表单请求参数

	private static final String CONTENT_TYPE_JSON = "application/json";//Content-Type JSON请求参数

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static int TIME_OUT = 10*1000; //超时时间

	private static String STRING_EMPTY = "";

	public static String doPost(String urlLink, String parameters){
		// e.g. urlLink "order" gives the base URL followed by "order".
		String urlAll = URL+urlLink;
		String rs = STRING_EMPTY;
		HttpURLConnection conn = null;
		try{
			URL url = new URL(urlAll);
			conn = connectionCommonSetting(conn, url, METHOD_POST);
			conn.setDoOutput(true);
			conn.connect();
			// parameters is sent unchanged as the request body, encoded as UTF-8.
			printWriter(conn,parameters);
			rs = getResultFromConnection(conn);
		}catch(Exception e){
			// Errors come back as ordinary strings, e.g. a timeout yields "error" followed by the
			// exception message, so callers must check the prefix to tell them from a server
			// reply.
			rs = "error"+e.getMessage();
		}finally{
			if(conn != null) conn.disconnect();
		}
		return rs;
	}	
	
	/**
	 * get请求的json请求
	 */
	public static String doGet(String urlLink,String parameters){
		String urlAll = URL+urlLink;
		// A query string is appended only for non-empty parameters, which are used as given and so
		// must already be URL-encoded.
		if(parameters != null && parameters.length() > 0) urlAll += "?"+parameters;
		String rs = STRING_EMPTY;
		HttpURLConnection conn = null;
		try{
			URL url = new URL(urlAll);
			conn = connectionCommonSetting(conn, url, METHOD_GET);
			conn.connect();
			rs = getResultFromConnection(conn);
		}catch(Exception e){
			rs = "error"+e.getMessage();
		}finally{
			if(conn != null) conn.disconnect();
		}
		return rs;
	}	
	
	private static HttpURLConnection connectionCommonSetting(HttpURLConnection conn,URL url,String method) throws IOException{
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		 urlConnection.setRequestMethod(method);
		 urlConnection.setDoInput(true);
		 urlConnection.setConnectTimeout(TIME_OUT);
		 urlConnection.setReadTimeout(TIME_OUT);
		 urlConnection.setUseCaches(false);
		 urlConnection.setInstanceFollowRedirects(true);
		 // Sets Content-Type to JSON for GET and POST alike.
		 urlConnection.setRequestProperty(CONTENT_TYPE_TAG, CONTENT_TYPE_JSON);
		 return urlConnection;
	}
	
	private static void printWriter(final HttpURLConnection conn,final String json) throws UnsupportedEncodingException, IOException{
		final PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),UTF8));
		out.write(json);
		out.flush();
		// Closing the writer also closes the connection's output stream, which ends the request
		// body.
		out.close();
	}
	
	private static String getResultFromConnection(final HttpURLConnection conn) throws UnsupportedEncodingException, IOException{
		final StringBuffer rs = new StringBuffer();
		// getInputStream throws for HTTP error statuses of 400 and above, so such replies reach
		// the caller as an "error" string rather than their body.
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(),UTF8));
		// Lines are joined without separators, so line breaks in the reply are lost, e.g. "a\nb"
		// becomes "ab".
		for(String line=in.readLine();line!=null;line=in.readLine()){
			rs.append(line);
		}
		in.close();
		return rs.toString();
	}
	
}
