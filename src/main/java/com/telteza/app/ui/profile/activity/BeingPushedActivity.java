/*
 * Lets the user turn four push settings on and off: vibration, harassment, voice and notice, each
 * stored as a boolean in the default SharedPreferences. initView reads the saved values into a
 * BeingPushed object, which then holds this screen's live state, and shows each toggle image as
 * open or shut. Each click flips one flag in that object, writes it back through a shared editor
 * and swaps the image. Some toggles also pass the change to ClientApp or send a broadcast. The
 * left title image closes the screen.
 */
package com.telteza.app.ui.profile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.telteza.app.ClientApp;
import com.telteza.app.R;
import com.telteza.app.entity.BeingPushed;
import com.telteza.app.ui.BaseActivity;

public class BeingPushedActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_pushed_vibration;
	private ImageView img_pushed_harassment;
	private ImageView img_pushed_voice;
	private ImageView img_pushed_notice;
	private ImageView img_title_left1;
	
	/**
	 * In-memory copy of the four flags; onClick flips this copy instead of rereading preferences,
	 * so initView must fill it before any click.
	 */
	private BeingPushed beingPushed = new BeingPushed();
	private SharedPreferences sp;  
	/**
	 * One editor is created in initView and reused for every write; each toggle calls commit right
	 * after its put, so the value is stored synchronously.
	 */
	private SharedPreferences.Editor editor ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_being_pushed);

		initView();
	}
	
	private void initView(){
		 sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());          
		 editor=sp.edit(); 
		 // Defaults apply when a key has never been saved: vibration, voice and notice start on
		 // and harassment starts off, so a fresh install shows three open toggles and one shut.
		 boolean vb=sp.getBoolean("vibration", true);
		 boolean haress=sp.getBoolean("harassment", false);
		 boolean voice=sp.getBoolean("voice", true);
		 boolean notice=sp.getBoolean("notice", true);
		
		beingPushed.setPushed_vibration(vb);
		beingPushed.setPushed_harassment(haress);
		beingPushed.setPushed_voice(voice);
		beingPushed.setPushed_notice(notice);
		img_pushed_vibration = (ImageView) findViewById(R.id.img_pushed_vibration);
		img_pushed_harassment = (ImageView) findViewById(R.id.img_pushed_harassment);
		img_pushed_voice = (ImageView) findViewById(R.id.img_pushed_voice);
		img_pushed_notice = (ImageView) findViewById(R.id.img_pushed_notice);
		
		img_pushed_vibration.setOnClickListener(this);
		img_pushed_harassment.setOnClickListener(this);
		img_pushed_voice.setOnClickListener(this);
		img_pushed_notice.setOnClickListener(this);
		
		// onClick uses the same rule when it redraws a toggle: pushed_open for true and
		// pushed_shut for false.
		if(vb){
			img_pushed_vibration.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
		}else{
			img_pushed_vibration.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
		}
		if(haress){
			img_pushed_harassment.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
		}else{
			img_pushed_harassment.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
		}
		if(voice){
			img_pushed_voice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
		}else{
			img_pushed_voice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
		}
		if(notice){
			img_pushed_notice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
		}else{
			img_pushed_notice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
		}
		
		initTop();
	}
	
	private void initTop(){
		img_title_left1 = (ImageView) findViewById(R.id.img_title_left1);
		img_title_left1.setImageDrawable(getResources().getDrawable(R.drawable.pushed_anniu));
		img_title_left1.setVisibility(View.VISIBLE);
		img_title_left1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Set only by the vibration, voice and notice cases; after the switch it causes one call
		// to ClientApp.setNotifyStyle with the current vibration and voice flags.
		boolean setNotifyStyle = false;
		switch (v.getId()) {
		case R.id.img_pushed_vibration:  //震动声音
			setNotifyStyle = true;
			// The flag is flipped first and the branch reads the new value: if vibration was true,
			// it becomes false, "vibration" is stored as false and the shut image is shown.
			beingPushed.setPushed_vibration(!beingPushed.isPushed_vibration());
			if(beingPushed.isPushed_vibration()){
				editor.putBoolean("vibration", true);  
				   editor.commit();
				img_pushed_vibration.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
			}else{
				editor.putBoolean("vibration", false); 
				 editor.commit();
				img_pushed_vibration.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
			}
			break;
		case R.id.img_pushed_harassment:  //静音时间段
			
			// This case leaves setNotifyStyle false and calls ClientApp.setPushTime instead, with
			// 8 and 23 when switched on and with 0 and 23 when switched off.
			beingPushed.setPushed_harassment(!beingPushed.isPushed_harassment());
			if(beingPushed.isPushed_harassment()){
				img_pushed_harassment.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
				editor.putBoolean("harassment", true);  
				editor.commit();
				((ClientApp) getApplication()).setPushTime(8, 23);
			}else{
				img_pushed_harassment.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
				editor.putBoolean("harassment", false);  
				editor.commit();
				((ClientApp) getApplication()).setPushTime(0, 23);
			}
			
			break;
		case R.id.img_pushed_voice:  //声音
			setNotifyStyle = true;
			beingPushed.setPushed_voice(!beingPushed.isPushed_voice());
			if(beingPushed.isPushed_voice()){
				img_pushed_voice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
				editor.putBoolean("voice", true);
				editor.commit();
			}else{
				img_pushed_voice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
				editor.putBoolean("voice", false);
				editor.commit();
			}
			
			break;
		case R.id.img_pushed_notice:  //推送
			setNotifyStyle = true;
			beingPushed.setPushed_notice(!beingPushed.isPushed_notice());
			if(beingPushed.isPushed_notice()){
				img_pushed_notice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_open));
				editor.putBoolean("notice", true); 
				editor.commit();
			}else{
				img_pushed_notice.setImageDrawable(getResources().getDrawable(R.drawable.pushed_shut));
				editor.putBoolean("notice", false); 
				editor.commit();
			}
			// After the notice flag is saved, a broadcast with action "com.cute.bbs" and extra
			// KeyReceiverDeleteBBS set to "NoticeSettingSuccess" is sent, whichever way the toggle
			// went.
			Intent intent = new Intent();
			intent.setAction("com.cute.bbs");
			intent.putExtra("KeyReceiverDeleteBBS", "NoticeSettingSuccess");
			sendBroadcast(intent);
			break;
		case R.id.img_title_left1:
			finish();
			break;
		default:
			break;
		}
		
		// Both flags are passed together, so toggling only voice still sends the current vibration
		// value again.
		if(setNotifyStyle)//重新设置通知方式
			((ClientApp) getApplication()).setNotifyStyle(beingPushed.isPushed_vibration(), beingPushed.isPushed_voice());
	}

}
