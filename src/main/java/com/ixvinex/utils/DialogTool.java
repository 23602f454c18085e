/*
 * Shows toasts and a single shared loading dialog. showToast and failureToast turn messages or
 * HTTP-style status codes into short toasts, while show and dismiss manage the dialog through the
 * static field.
 */
package com.ixvinex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogTool {

    /**
     * One shared dialog. show() dismisses the one before it, so dismiss() closes the one showing.
     */
    public static ProgressDialog dialog;

    /**
     * Reusable message texts; they are public and not final, so any caller can change them.
     */
    public static String msg0 = "请链接网络。。";
    public static String msg1 = "请求数据失败,检查网络";
    public static String msg2 = "成功";
    public static String msg3 = "没有数据";
    public static String msg4 = "失败";
    public static String success = "操作成功";
    public static String failure = "操作失败";
    public static String delete  = "删除成功";

    public static void showToast(String s, Context context) {
        try {

            // Null, empty or the literal "null" is replaced by a placeholder so the toast is never
            // blank.
            if (s == null || "".equals(s) || "null".equals(s)) {
                s = "null异常";
            }
            if (context == null) {
                s = "context不许为null";
            }
            System.out.println(">]showToast:" + s);
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void failureToast(int status, Context context) {

        System.err.println("err->failureToast:"+status);

        System.out.println("");
        // Codes without a mapping keep this text with the code appended; 0 is treated as no
        // network.
        String toast = "请求数据失败,错误代码"+status;
        if(416==status){
            toast = "缓冲器溢出";
        }
        if(400==status){
            toast = "请求服务器失败";
        }
        if(500==status){
            toast = "服务器异常";
        }
        if(status== 0){
            toast = "请链接网络";
        }
        if(404==status){
            toast = "请求数据不存在";
        }
        if(504==status){
            toast = "网关超时";
        }
        Toast.makeText(context, toast,Toast.LENGTH_SHORT).show();

    }

    public static void show(Context context) {

        dismiss();
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中。。。。。");
            dialog.show();
        } catch (Exception e) {
            // If creating or showing fails, the half-built dialog is discarded so dismiss has
            // nothing stale to close.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            e.printStackTrace();
        }

    }

    public static void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
