/*
 * Draws one page of a first-run guide: either a full-screen image or, when the image resource is
 * 0, an offer page with a download toggle. newInstance stores the image on a plain field, which
 * onSaveInstanceState and onCreate carry across recreation. The go button may start a background
 * file download through FinalHttp, and it always records that the guide has been seen and finishes
 * the activity. The download callback then logs the result and, on success, hands the file to the
 * package installer.
 */
package com.dalvonix.emoticons.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.util.FileUtil;
import com.dalvonix.emoticons.util.NetWorkUtil;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.dalvonix.emoticons.util.UmengUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public final class GuideFragment extends Fragment{
	
	private Activity instance;
	private FinalHttp finalHttp;
	private String down_url;
	private int imageResource;
	private TextView guide_ad_remind_tv;
	
	/**
	 * Preference key that the go button sets to true once the guide has been passed.
	 */
	public static final String ISGUIDE = "isguide";
	private static final String IMAGERESOURCE = "imageResouce";
	
	public static GuideFragment newInstance(int imageResource) {
		GuideFragment fragment = new GuideFragment();
		// Set directly rather than through arguments, so it would be 0 after recreation without
		// the saved-state round trip below.
		fragment.imageResource = imageResource;
	    return fragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        down_url = "https://downloads.example/app/reader.apk";
        finalHttp = new FinalHttp();
        
        if (savedInstanceState != null) {
        	// Restores the value written in onSaveInstanceState; without this, a recreated image
        	// page would come back as the offer page.
        	imageResource = savedInstanceState.getInt(IMAGERESOURCE);
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, null);
		ImageView bg_iv = (ImageView) view.findViewById(R.id.bg_iv);
		Button go_btn = (Button) view.findViewById(R.id.go_btn);
		guide_ad_remind_tv = (TextView) view.findViewById(R.id.guide_ad_remind_tv);
		RelativeLayout ad_layout = (RelativeLayout) view.findViewById(R.id.ad_layout);
		go_btn.setOnClickListener(clickListener);
		guide_ad_remind_tv.setOnClickListener(clickListener);
		// 0 is the marker for the offer page, not a real drawable.
		if (imageResource == 0) {
			bg_iv.setVisibility(View.GONE);
			ad_layout.setVisibility(View.VISIBLE);
			if ("wifi".equals(NetWorkUtil.getCurrentNetType(instance))) {
				// The toggle starts selected only on wifi, so by default the download only runs
				// without mobile data; the user can still flip it.
				guide_ad_remind_tv.setSelected(true);
			}
		} else {
			bg_iv.setImageResource(imageResource);
			ad_layout.setVisibility(View.GONE);
			bg_iv.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_btn:
				// The download runs only if the toggle is selected and storage is available;
				// whether or not it starts, the guide is marked done and the activity closes.
				if (guide_ad_remind_tv.isSelected()) {
					String sdPath = FileUtil.getSDPath();
					if (sdPath != null) {
						finalHttp.download(
								down_url, sdPath+"/reader.apk",
								ajaxCallBack);
						UmengUtil.onEvent(instance, "down_ad");
					}
				}
				PrefrenceUtil.put(ISGUIDE, true);
				instance.finish();
				break;
			
			case R.id.guide_ad_remind_tv:
				// Flips the selected state, which is the only state the go button reads.
				if (guide_ad_remind_tv.isSelected()) {
					guide_ad_remind_tv.setSelected(false);
				} else {
					guide_ad_remind_tv.setSelected(true);					
				}
				break;
			}
		}
	};
	
	private AjaxCallBack<File> ajaxCallBack = new AjaxCallBack<File>() {
		@Override
		public void onSuccess(File t) {
			UmengUtil.onEvent(instance, "down_ad_success");
			Intent i = new Intent(Intent.ACTION_VIEW);
			String filePath = t.getAbsolutePath();
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			instance.startActivity(i);
		}
		@Override
		public void onLoading(long count, long current) {
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Only an analytics event is logged on failure; the user sees nothing.
			UmengUtil.onEvent(instance, "down_ad_faild");
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the restore in onCreate.
		outState.putInt(IMAGERESOURCE, imageResource);
	}
	
}
