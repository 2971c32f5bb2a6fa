/*
 * Keeps one process-wide set of dialogs: a loading dialog, and a single custom or bottom dialog
 * held in a shared field. init must supply a context before any show method. release clears that
 * context along with both dialogs, so init is needed again afterwards. Each show method stores its
 * dialog in a field, so the dismiss methods act on the most recently shown one of each kind.
 */
package com.priravio.xunji.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.views.LoadProgressDialog;

public class DialogUtil {
	private static DialogUtil instance;
	private Context context;
	private LayoutInflater inflater;
	private Dialog dialog;
	private LoadProgressDialog progressDialog; 
	private View contentView;
	
	
	private DialogUtil(){}
	
	/**
	 * 获取单例
	 */
	public static DialogUtil getInstance(){
		// The unsynchronized check-then-create relies on getInstance being called from a single
		// thread.
		if(instance==null){
			instance = new DialogUtil();
		}
		return instance;
	}
	
	/**
	 * 初始化
	 */
	public void init(Context context){
		// Both dialog builders use this context, and showCustomDialog also needs it to be an
		// Activity.
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * 显示ProgressDialog
	 * @param message   文本标题
	 */
	public void showLoadingDialog(String message) {
		// A progress dialog still showing is dismissed first, as this field can point to only
		// one.
		dismissLoadingDialog();
		progressDialog = new LoadProgressDialog(context);
		progressDialog.showLoading(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	/**显示加载
	 */
	public void showLoading(String message) {
		dismissLoadingDialog();
		progressDialog = new LoadProgressDialog(context);
		progressDialog.showLoading(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	 
	/**
	 * dismiss 所有的dialog
	 */
	public void dismissDialogs(){
		// Only dismisses: the fields keep their dialogs, unlike in release.
		if(dialog != null)dialog.dismiss();
		dismissLoadingDialog();
	}
	
	/**
	 * dismissLoadingDialog
	 */
	public void dismissLoadingDialog(){
		if(progressDialog != null)progressDialog.dismiss();
	}
	
	/**
	 * 显示确认框
	 * @param tip		提示文本
	 * @param assuere	确认文本
	 * @param cancel	取消文本
	 */
	public Dialog showConfirmDialog(String tip,String assuere,View.OnClickListener oklistener,String cancel, View.OnClickListener cancellistener){
		// Routes through showCustomDialog with an empty message and no image, which selects its
		// title-only layout.
		return showCustomDialog(tip, "", 0, assuere, oklistener, cancel, cancellistener);
	}
	
	/**
	 * 可以展示文字,图片
	 */
	public Dialog showCustomDialog(Object title, String message, int resId, String assuere,View.OnClickListener oklistener,String cancel, View.OnClickListener cancellistener){
		// Without an Activity context nothing is shown and callers receive null, which they must
		// handle.
		if (!(context instanceof Activity)) {
			return null;
		}
		// Done before reassignment, since once the field is overwritten the old dialog can no
		// longer be reached.
		dismissCustomDialog();
		dialog = new Dialog(context,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
	
		LinearLayout layout_content = (LinearLayout) contentView.findViewById(R.id.layout_content);
		LinearLayout layout_havemsg= (LinearLayout) contentView.findViewById(R.id.layout_havemsg);
		ImageView img = (ImageView)contentView.findViewById(R.id.img);
		ImageView img_top = (ImageView)contentView.findViewById(R.id.img_top);
		TextView txt_title = (TextView) contentView.findViewById(R.id.txt_title);
		TextView txt__msg = (TextView) contentView.findViewById(R.id.txt_msg);
		TextView txt_onlymessage = (TextView) contentView.findViewById(R.id.txt_onlymessage); 
		TextView txt_onlytitle = (TextView) contentView.findViewById(R.id.txt_onlytitle);
		
		Button btn_assuere = (Button)contentView.findViewById(R.id.btn_assuere);
		Button btn_cancle = (Button)contentView.findViewById(R.id.btn_cancle);
		
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) layout_content.getLayoutParams();
		LinearLayout.LayoutParams haveMsgLayoutParams = (LinearLayout.LayoutParams) layout_havemsg.getLayoutParams();
		
		img_top.setVisibility(View.GONE);
		if(resId > 0){
			img.setImageResource(resId);
			img.setVisibility(View.VISIBLE);
        }else{
        	img.setVisibility(View.GONE);
        }
		
		layout_havemsg.setLayoutParams(haveMsgLayoutParams);
	    layout_content.setLayoutParams(contentParams);
	
		TextPaint textPaint  = txt_onlymessage.getPaint();
		float mesageWidth = 0;
		
		if(message!=null){
			mesageWidth = Layout.getDesiredWidth(message, 0,message.length(), textPaint);
		}
	
		// There are three layouts. An empty or null message shows only the title, a message with a
		// null or empty String title shows only the message, and otherwise title and message
		// appear together. The title must be a String or SpannableString, since any other type
		// fails the String cast.
		if(TextUtils.isEmpty(message)){
			txt_onlytitle.setVisibility(View.VISIBLE);
			layout_havemsg.setVisibility(View.GONE);
			txt_onlymessage.setVisibility(View.GONE);

			if(title instanceof SpannableString){
				txt_onlytitle.setText((SpannableString)title);
			}else{
				txt_onlytitle.setText((String) title);
			}
		}else if(title == null || (title instanceof String && title.equals(""))){
			txt_onlytitle.setVisibility(View.GONE);
			layout_havemsg.setVisibility(View.GONE);
			txt_onlymessage.setVisibility(View.VISIBLE);
			
			txt_onlymessage.setText(message);
		}else{
			layout_havemsg.setVisibility(View.VISIBLE);
			txt_onlytitle.setVisibility(View.GONE);
			txt_onlymessage.setVisibility(View.GONE);
			
			if(title instanceof SpannableString){
				txt_title.setText((SpannableString)title);
			}else{
				txt_title.setText((String) title);
			}
			
			txt__msg.setText(message);
		}
		
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
	
		// When either argument is null the confirm button keeps whatever text, listener and
		// visibility the layout gives it.
		if(assuere != null && oklistener != null){
			btn_assuere.setTextColor(ContextCompat.getColor(context, R.color.e23033));
			btn_assuere.setText(assuere);
			btn_assuere.setOnClickListener(oklistener);
		}
	
		if(cancel != null && cancellistener != null){
			btn_cancle.setText(cancel);
			btn_cancle.setOnClickListener(cancellistener);
			btn_cancle.setVisibility(View.VISIBLE);	
		}else{
			btn_cancle.setVisibility(View.GONE);
		}
	
		View btn_lin = contentView.findViewById(R.id.btn_lin);
		// The divider between the buttons appears only when both buttons are visible.
		if(btn_cancle.getVisibility() == View.VISIBLE && btn_assuere.getVisibility() == View.VISIBLE){
			btn_lin.setVisibility(View.VISIBLE);
		}else{
			btn_lin.setVisibility(View.GONE);
		}
	
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.x = 0; // 新位置 x坐标 
		// Offsets the window vertically by a sixteenth of screen height: on a screen 1920 px tall,
		// y becomes -120.
		lp.y = -DeviceUtil.getScreenHeight((Activity)context)/16;
		dialog.getWindow().setAttributes(lp);
		
		//设置对话框弹出动画
		dialogWindow.setWindowAnimations(R.style.mystyle); 
		dialog.setContentView(contentView);
		
		// Applied after setContentView, making the dialog window fill the screen in both
		// directions.
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);	
		dialog.show();
		return dialog;
	}
	
	/**
	 * dismiss 之前的自定义dialog
	 */
	private void dismissCustomDialog(){
		// Any exception while dismissing is swallowed so the new dialog can still be built.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	
	/**关闭弹出列表
	 */
	public void dismissAllDialogs(){
		// Both dialogs are dismissed inside one try, so an exception from the first skips the
		// second.
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**回收
	 */
	public void release(){
		// The context is cleared first. Only IllegalArgumentException is caught, and the finally
		// block clears both fields even when dismissing throws it.
		context = null;
		inflater = null;
		
		try{
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
			}
		}catch(IllegalArgumentException ex){
			ex.printStackTrace();
		}finally{
			dialog = null;
			progressDialog = null;
		}
		
	}
	
	/**
	 * 隐藏加载框
	 */
	public void hideLoadingDialog() {
		// Same effect as dismissLoadingDialog: the field keeps the dismissed dialog.
		if(progressDialog != null)progressDialog.dismiss();
	}
	
	public Dialog showBottomDialog(String title,String optionOne,String optionTwo,View.OnClickListener oneLis,View.OnClickListener twoLis){
		// Overwrites the shared field without dismissing a previous dialog, so the dismiss methods
		// then reach only this one.
		dialog = new Dialog(context, R.style.bottom_dialog);
		dialog.setCanceledOnTouchOutside(true);

		View bottomDialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_bottom, null);
		TextView bottomDialogTitle = (TextView) bottomDialogView.findViewById(R.id.dialog_bottom_title);
		TextView option1 = (TextView)bottomDialogView.findViewById(R.id.option1);
		TextView option2 = (TextView)bottomDialogView.findViewById(R.id.option2);
		Button bt_cancle = (Button)bottomDialogView.findViewById(R.id.btn_cancel);

		bottomDialogTitle.setText(title);
		option1.setText(optionOne);
		option2.setText(optionTwo);
		
		option1.setOnClickListener(oneLis);
		option2.setOnClickListener(twoLis);

		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses the loading dialog as well as this bottom dialog.
				dismissAllDialogs();
			}
		});

		// The window attributes are copied and widened after show(), giving a full-width,
		// content-height dialog anchored to the bottom.
		dialog.show();
		LayoutParams params = new LayoutParams();
		Window dialogWindow = dialog.getWindow();
		params.copyFrom(dialogWindow.getAttributes());   
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.setContentView(bottomDialogView);

		return dialog;
	}

}
