/*
 * Talks to one HTTP endpoint with form-encoded POSTs, one method per server operation. Each method
 * builds a new DefaultHttpClient. Every method except checkNetworkStatus also sends device fields
 * from AmHelper and Build.MODEL, its own fields and an "operation" name, then parses a JSON reply
 * only when the status is 200. Caught network, encoding and JSON errors are printed and turned
 * into a default result ("", false or a code string) rather than rethrown.
 */
package com.example.phoneMgr.reg;

import android.os.Build;

import com.example.phoneMgr.AmHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerClient {
  /**
   * Read when the object is constructed, so a later change to the phoneMgr.server system property
   * only affects ServerClient instances created afterwards.
   */
  String serverUrl=System.getProperty("phoneMgr.server", "http://server.example/hello");
  
  
  /**
   * Returns the "vipdate" string only when the status is 200 and the reply's "ret" is "1"; any
   * other status, ret value or caught exception yields "".
   */
  public  String fetchVipDate(String mail){
    String str="";
    HttpPost demoServerPost=new HttpPost(serverUrl);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("Mail",mail));
    params.add(new BasicNameValuePair("IMEI",AmHelper.getDeviceId()));
    params.add(new BasicNameValuePair("model",android.os.Build.MODEL));
    params.add(new BasicNameValuePair("app",AmHelper.getAppTag()));
    params.add(new BasicNameValuePair("appversion",AmHelper.tempText));
    params.add(new BasicNameValuePair("operation","getVipDate"));
    try {
      System.out.println("Begin getUserVipDateFromServer");
      demoServerPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
      HttpClient demoHttpClient=new DefaultHttpClient();
      HttpResponse response=demoHttpClient.execute(demoServerPost);
      System.out.println(response.getStatusLine());
      int StatusCode=response.getStatusLine().getStatusCode();
      if(StatusCode==200){
        String retSrc= EntityUtils.toString(response.getEntity());
        System.out.println("reg retSrc"+retSrc);
        // A 200 body that is not a JSON object, or lacks "ret" or "vipdate", throws JSONException,
        // which the catch below turns into "".
        JSONObject jsStr = new JSONObject(retSrc);
        String ret=jsStr.getString("ret");
        if("1".equals(ret)){
          str=jsStr.getString("vipdate");
        }
      }else{
        System.out.println("Http Error:"+StatusCode);
        str="";
      }
    } catch (Exception e) {
      e.printStackTrace();
      str="";
    }
    return str;
  }
  
  /**
   * Returns a code string for LoginTask: the reply's "ret" for a 200 with a non-empty body, "0"
   * for an empty body or any caught exception, and "4" for any other HTTP status.
   */
  public  String loginToServer(String userToken,String mail,String password,String phoneNumber){
    String str="0";
    HttpPost demoServerPost=new HttpPost(serverUrl);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("IMEI",AmHelper.getDeviceId()));
    params.add(new BasicNameValuePair("model",android.os.Build.MODEL));
    params.add(new BasicNameValuePair("app",AmHelper.getAppTag()));
    params.add(new BasicNameValuePair("appversion",AmHelper.tempText));
    // Concatenating "" turns a null argument into the text "null", so these three values are never
    // null; a null mail is sent as Mail=null.
    params.add(new BasicNameValuePair("phonenumber",phoneNumber+""));
    params.add(new BasicNameValuePair("Mail",mail+""));
    params.add(new BasicNameValuePair("Passwd",password+""));
    params.add(new BasicNameValuePair("operation","login"));
    try {
      System.out.println("Begin loginToServer");
      System.out.println("phonenumber "+phoneNumber);
      System.out.println("Mail "+mail);
      System.out.println("Passwd ******");
      demoServerPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
      HttpClient demoHttpClient=new DefaultHttpClient();
      HttpResponse response=demoHttpClient.execute(demoServerPost);
      System.out.println(response.getStatusLine());
      int StatusCode=response.getStatusLine().getStatusCode();
      if(StatusCode==HttpStatus.SC_OK){
        String retSrc= EntityUtils.toString(response.getEntity());
        System.out.println("login retSrc"+retSrc);
        // Checked before parsing, because new JSONObject("") would throw; that would also end in
        // "0" through the catch.
        if("".equals(retSrc)){
          str="0";
        }else{
          JSONObject jsStr = new JSONObject(retSrc);
          str=jsStr.getString("ret");
        }
      }else{
        System.out.println("Http Error:"+StatusCode);
        // LoginTask shows "4" as the network-connection-error message.
        str="4";
      }
    } catch (Exception e) {
      e.printStackTrace();
      str="0";
    }
    return str;
  }
  
  /**
   * Reachability probe: posts an empty form and returns true only for status 200; any other
   * status, or a caught encoding, protocol or I/O error, gives false. The response body is not
   * read.
   */
  public boolean checkNetworkStatus(){
    boolean networkUsable=false;
    System.out.println("Begin getNetworkStatus");
    HttpPost httppost=new HttpPost(serverUrl);
    // Empty on purpose here: the probe carries no device data and no operation name.
    ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
    try {
      httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
      HttpClient httpclient=new DefaultHttpClient();
      HttpResponse response=httpclient.execute(httppost);
      int StatusCode=response.getStatusLine().getStatusCode();
      if(StatusCode==HttpStatus.SC_OK){
        networkUsable=true;
      }else {
        System.out.println("Http Error:"+StatusCode);
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    System.out.println("End getNetworkStatus ");
    return networkUsable;
  }
  
  /**
   * Sends a VIP day count and order id and returns true only for a 200 reply whose "ret" is "1";
   * e.g. day 30 is sent as vipdate=30. Any other reply or a caught exception gives false.
   */
  public boolean updateVipDate(String mail,int day,String orderId){
    boolean registed=false;
    HttpPost demoServerPost=new HttpPost(serverUrl);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("Mail",mail));
    params.add(new BasicNameValuePair("vipdate",day+""));
    params.add(new BasicNameValuePair("IMEI",AmHelper.getDeviceId()));
    params.add(new BasicNameValuePair("model",android.os.Build.MODEL));
    params.add(new BasicNameValuePair("app",AmHelper.getAppTag()));
    params.add(new BasicNameValuePair("appversion",AmHelper.tempText));
    params.add(new BasicNameValuePair("order_id",orderId));
    params.add(new BasicNameValuePair("operation","updateVipDate1"));
    try {
      System.out.println("Begin updateUserVipDateToServer mail："+mail+"date:"+day);
      demoServerPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
      HttpClient demoHttpClient=new DefaultHttpClient();
      HttpResponse response=demoHttpClient.execute(demoServerPost);
      System.out.println(response.getStatusLine());
      int StatusCode=response.getStatusLine().getStatusCode();
      if(StatusCode==200){
        String retSrc= EntityUtils.toString(response.getEntity());
        System.out.println("reg retSrc"+retSrc);
        JSONObject jsStr = new JSONObject(retSrc);
        String ret=jsStr.getString("ret");
        if("1".equals(ret)){
          registed=true;
        }
      }else{
        System.out.println("Http Error:"+StatusCode);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return registed;
  }
  
  /**
   * Reports a user action tag together with the phone number from AmHelper; true needs a 200
   * reply, and other statuses or caught exceptions give false.
   */
  public boolean sendUserAction(String mail, String actionTag){
    boolean sent=false;
    HttpPost demoServerPost=new HttpPost(serverUrl);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("IMEI",AmHelper.getDeviceId()));
    // AmHelper.getPhoneNumber() is called again for the log line below, so the sent and the logged
    // number come from separate calls.
    params.add(new BasicNameValuePair("phonenumber",AmHelper.getPhoneNumber()));
    params.add(new BasicNameValuePair("Mail",mail));
    params.add(new BasicNameValuePair("action",actionTag));
    params.add(new BasicNameValuePair("model",android.os.Build.MODEL));
    params.add(new BasicNameValuePair("app",AmHelper.getAppTag()));
    params.add(new BasicNameValuePair("appversion",AmHelper.tempText));
    params.add(new BasicNameValuePair("operation","useraction"));
    try {
      System.out.println("Begin sendUserActionToServer");
      System.out.println("phonenumber "+AmHelper.getPhoneNumber());
      System.out.println("Mail "+mail);
      System.out.println("action "+actionTag);
      System.out.println("model "+Build.MODEL);
      demoServerPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
      HttpClient demoHttpClient=new DefaultHttpClient();
      HttpResponse response=demoHttpClient.execute(demoServerPost);
      System.out.println(response.getStatusLine());
      int StatusCode=response.getStatusLine().getStatusCode();
      if(StatusCode==HttpStatus.SC_OK){
        String retSrc= EntityUtils.toString(response.getEntity());
        System.out.println("retSrc"+retSrc);
        // only checks that the reply parses as JSON
        JSONObject jsStr = new JSONObject(retSrc);
        sent=true;
      }else{
        System.out.println("Http Error:"+StatusCode);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sent;
  }
  
  /**
   * Posts a registration and returns true only when a 200 reply is a JSON object whose integer
   * "imei" is anything but 5; a missing "imei", a non-JSON body, another status or any caught
   * exception returns false.
   */
  public boolean sendRegData(String userToken,String mail,String password,String phoneNumber,String name){
    boolean registed=false;
    HttpPost demoServerPost=new HttpPost(serverUrl);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("IMEI",AmHelper.getDeviceId()));
    params.add(new BasicNameValuePair("model",android.os.Build.MODEL));
    params.add(new BasicNameValuePair("app",AmHelper.getAppTag()));
    params.add(new BasicNameValuePair("appversion",AmHelper.tempText));
    // Unlike loginToServer, values are added as given, so a null argument reaches
    // BasicNameValuePair unchanged.
    params.add(new BasicNameValuePair("phonenumber",phoneNumber));
    params.add(new BasicNameValuePair("Mail",mail));
    params.add(new BasicNameValuePair("Passwd",password));
    params.add(new BasicNameValuePair("name",name));
    params.add(new BasicNameValuePair("operation","reg"));
    try {
      System.out.println("Begin sendRegDataToServer");
      System.out.println("phonenumber "+phoneNumber);
      System.out.println("Mail "+mail);
      System.out.println("Passwd ******");
      System.out.println("name "+name);
      demoServerPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
      HttpClient demoHttpClient=new DefaultHttpClient();
      HttpResponse response=demoHttpClient.execute(demoServerPost);
      System.out.println(response.getStatusLine());
      int StatusCode=response.getStatusLine().getStatusCode();
      if(StatusCode==HttpStatus.SC_OK){
        String retSrc= EntityUtils.toString(response.getEntity());
        System.out.println("reg retSrc"+retSrc);
        JSONObject jsStr = new JSONObject(retSrc);
        // Example: {"imei":5} returns false, {"imei":0} returns true, and {} throws JSONException,
        // caught below, so it also returns false.
        int imei=jsStr.getInt("imei");
        if(imei!=5)
          registed=true;
      }else{
        System.out.println("Http Error:"+StatusCode);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return registed;
  }
}
