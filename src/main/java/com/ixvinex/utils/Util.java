/*
 * Gathers unrelated static helpers: system and device details, string and number formatting,
 * loading JSON from the app's assets, building a state drawable, sending broadcasts, and showing a
 * one-time guide overlay. Asset reading, drawable building and broadcasting all go through
 * HhjApplication.context, so that context must be set before they are called. The overlay helpers
 * store a per-key flag in the private "config" SharedPreferences, so each guide keeps appearing
 * until the user taps it once.
 */
package com.ixvinex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alratro.base.log.H_Log;
import com.ixvinex.HhjApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	private static long lastClickTime;
	
	// 线程池
	private static final int LOADING_THREADS = 5;
	private static ExecutorService threadPool;

	/**
	 * Display density from the system resources, read once when the class loads.
	 */
	static final float scale = Resources.getSystem().getDisplayMetrics().density;

	public static String getSysVer(){
		return Build.VERSION.RELEASE;
		
	}
	
	/**
	 * Returns "1" when an su binary exists at this one fixed path and "0" otherwise; no other
	 * locations are checked.
	 */
	public static String getIsRoot(){
		File f = new File("/system/bin/su");
		if (f != null && f.exists()) {
			return "1";
		} else {
			return "0";
		}
	}
	
	
	/**
	 * Besides null and empty, the literal text "null" also counts as blank, so a null reference
	 * that was turned into text is treated the same as a missing value.
	 */
	public static boolean isBlankString(String value){
		return value == null || value.length() == 0 || value.equals("") || value.equals("null");
	}
	public static String getClientId(){
		return "13";
	}
	
	public  static String formatDouble(double source){		
	 	// setScale(1, DOWN) always leaves exactly one digit after the point, and toPlainString
	 	// avoids exponent form, so indexOf(".") always finds a point.
	 	String temp = BigDecimal.valueOf(source).setScale(1, RoundingMode.DOWN).toPlainString();
		// Keeps at most one decimal digit and truncates instead of rounding: 3.0 gives "3", 3.47
		// gives "3.4", 12.96 gives "12.9", 1.0E7 gives "10000000".
		int pos = Integer.parseInt(temp.substring(temp.indexOf(".")+1,(temp.indexOf(".")+2)));		
	 	// A zero tenth digit drops both the fraction and the point; otherwise the string is cut
	 	// just after that digit.
	 	if(pos == 0){
	 		return temp.substring(0,temp.indexOf("."));
	 	}else{
	 		return temp.substring(0,temp.indexOf(".")+2);
	 	}
	 	
	}

	private static final int SERVICE_TYPE_NONE = -1;
	/* 一对一咨询 */
	public static final int SERVICE_TYPE_SENIOR = 2;
	/* 培训会 */
	private static final int SERVICE_TYPE_DIAMOND = 40;
	/* 初订 */
	private static final int SERVICE_TYPE_NEW_REG = 999;
	/* 包月阅读 */
	private static final int SERVICE_TYPE_READ_MONTH = 38;

	/**
	 * 高端服务
	 */
	public static final int[][] SENIOR_SERVICE_TYPES = new int[][] {
			new int[] { Util.SERVICE_TYPE_DIAMOND, Util.SERVICE_TYPE_DIAMOND },
			new int[] { Util.SERVICE_TYPE_SENIOR, Util.SERVICE_TYPE_SENIOR },
			new int[] { 150, 153 },
			new int[] { 505, 511 },
			new int[] { 553, 575 } };

	/**
	 * Joins the asset's lines into one string and parses it as a JSONObject; returns null on a
	 * missing asset or read error, and also null, after logging, when the text is not a JSON
	 * object.
	 */
	public static JSONObject getAssetsJsonArray(String path) { 
        try {  
			JSONObject jsonObj=null;
            InputStream is =HhjApplication.context.getAssets().open(path);
             StringBuilder builder = new StringBuilder();
             // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader reader = new BufferedReader(isr);
             String json;
				while ((json = reader.readLine()) != null) { 
				         builder.append(json);
				}
				 try {
					jsonObj= new JSONObject(builder.toString());
				} catch (JSONException e) {
					H_Log.e("read json has error : " + e);
				}finally{
					is.close();
				    isr.close();
				    reader.close();
				}         
             return jsonObj;
        } catch (IOException e) {  
        	H_Log.e("io has error : " + e);
        	return null;
        } 
 
    }
	/**
	 * Reads the asset in the same way as getAssetsJsonArray, but parses the text as a JSONArray,
	 * returning null on a read or parse failure.
	 */
	public static JSONArray getAssetsJsonArrayKeyValue(String path){
		 try {  
			 JSONArray jsonObj=null;
		     InputStream is =HhjApplication.context.getAssets().open(path);
		     StringBuilder builder = new StringBuilder();
		     InputStreamReader isr = new InputStreamReader(is);
		     BufferedReader reader = new BufferedReader(isr);
		     String json;
					while ((json = reader.readLine()) != null) { 
					         builder.append(json);
					}
					 try {
						jsonObj= new JSONArray(builder.toString());
					} catch (JSONException e) {
						H_Log.e("read json has error : " + e);
					}finally{
						is.close();
					    isr.close();
					    reader.close();
					}         
		    return jsonObj;
		        } catch (IOException e) {  
		        	H_Log.e("io has error : " + e);
		        	return null;
		        } 
	}
	
	public static StateListDrawable createSelector(int activeResourceId, int inactiveResourceId){
		Context context = HhjApplication.context;
		
		StateListDrawable sld = new StateListDrawable();
        // Pressed, focused and selected each show the active drawable; the empty state set goes
        // last because StateListDrawable uses the first matching entry, and an empty set matches
        // every state.
        sld.addState(new int[]{android.R.attr.state_pressed},
        		context.getResources().getDrawable(activeResourceId));
        sld.addState(new int[]{android.R.attr.state_focused},
        		context.getResources().getDrawable(activeResourceId));     
        sld.addState(new int[]{android.R.attr.state_selected},
        		context.getResources().getDrawable(activeResourceId));
        sld.addState( new int[] {  }, 
        		context.getResources().getDrawable(inactiveResourceId));
        return sld;
	}
	public static void sendBroadcast(Intent intent){
		// Sent through the application context, so no Activity is needed.
		HhjApplication.context.sendBroadcast(intent);
	}
	
	/**
	 * 将int数组所有元素添加到List<Integer>中
	 * @param arr
	 * @return
	 */
	public static List<Integer> parseIntArrToIntegerList(int[] arr){
		// Always returns a new list, which is empty for a null or empty array and never null.
		List<Integer> sub = new ArrayList<Integer>();
		if(arr != null && arr.length>0){
			for(int i=0;i<arr.length; i++){
				sub.add(arr[i]);
			}
			return sub;
		}
		return sub;
	}


	 /**
     * 添加引导页（图片）
     * @param activity
     * @param id  页面的contentId
     * @param imageId  图片id
     * @param pk    用于保存用户点击后状态
     */
    public static void setCoverageImage(final Activity activity,int id,int imageId,final String pk){
    	// Each guide is keyed by pk in the "config" preferences; a missing key reads as true, so
    	// the guide shows until the first tap stores false.
    	SharedPreferences mSharedPreferences = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		boolean isFirst = mSharedPreferences.getBoolean(pk, true);
		if(!isFirst){
			return;
		}
		// Looks up the view by id and overlays its parent, which must be a FrameLayout; with any
		// other parent nothing is shown and the flag stays true.
		View v = activity.getWindow().getDecorView().findViewById(id);
		final ViewParent vp = v.getParent();
    	if(vp instanceof FrameLayout){
			final FrameLayout frameLayout = (FrameLayout) vp;
			// The ImageView fills the FrameLayout and is stretched to fit with FIT_XY, without
			// keeping its aspect ratio.
			final ImageView guideImage = new ImageView(activity.getApplication());
			guideImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
			guideImage.setImageResource(imageId);
			guideImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					frameLayout.removeView(guideImage);
					// The flag is saved only on a tap, so leaving the page without tapping shows
					// the guide again next time; commit writes synchronously.
					editor.putBoolean(pk, false);
					editor.commit();
				}
			});
			// Added as the last child, so it draws above the page's existing children and, being
			// clickable, takes their taps.
			frameLayout.addView(guideImage);
		}
    }
    
    /**
     *  添加引导页（布局文件）
     * @param activity
     * @param id：页面的contentId
     * @param layoutResId   布局文件的ID
     * @param pk
     */
    public static void setCoverageLayout(final Activity activity,int id,int layoutResId,final String pk){
		// Inflates with no parent, so the root's layout params are replaced by match-parent ones
		// in the overload below.
		setCoverageLayout(activity, id, View.inflate(activity, layoutResId,null), pk);
    }
    
	/**
	 * Works like setCoverageImage but overlays a caller-supplied view; a tap on that view that no
	 * child consumes dismisses it and saves the flag.
	 */
	public static void setCoverageLayout(final Activity activity,int id,final View guideView,final String pk){
		SharedPreferences mSharedPreferences = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		boolean isFirst = mSharedPreferences.getBoolean(pk, true);
		if(!isFirst){
			return;
		}
		View v = activity.getWindow().getDecorView().findViewById(id);
		final ViewParent vp = v.getParent();
    	if(vp instanceof FrameLayout){
			final FrameLayout frameLayout = (FrameLayout) vp;
			guideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			guideView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					frameLayout.removeView(guideView);
					editor.putBoolean(pk, false);
					editor.commit();
				}
			});
			frameLayout.addView(guideView);
		}
	}

	
}
