/*
 * Base DialogFragment: subclasses supply a layout name and wire their views in initView.
 * onCreateView resolves that name through Utils.addRInfo, inflates it, gives the window a
 * transparent background with no title, and calls initView before returning the view. onStart then
 * resizes the window to a fraction of the screen, replacing the size set at creation. mContext is
 * set in onAttach and stays null before it.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yx.gamesdk.utils.Utils;

public abstract class BaseCustomDialogFragment extends DialogFragment{
	protected static final float ALPHA = 1.0f;
	public Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so subclasses have a Context for requests and preferences after attachment.
		this.mContext = activity;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		View view = inflater.inflate(Utils.addRInfo("layout",getLayoutId()),container);
		
		//设置了没标题，即可实现没标题的效果
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT); 
        // The title feature is requested before the fragment's view becomes the dialog's content;
        // requesting it later would fail.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = lp.height;
        window.setAttributes(lp);

		// Subclasses can look up their views as soon as the layout is inflated, before the dialog
		// is shown.
		initView(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
		
		// Landscape uses 40% of each side; portrait or square screens use 70% of the width and
		// 22.5% of the height. For example, 1920x1080 gives 768x432, and 1080x1920 gives 756x432.
		if(dmDisplayMetrics.widthPixels>dmDisplayMetrics.heightPixels){
			getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels*0.4), (int)(dmDisplayMetrics.heightPixels*0.4));
		}else{
			getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels*0.7), (int)(dmDisplayMetrics.heightPixels*0.225));
		}
		
		
	}

	public abstract String getLayoutId();
	public abstract void initView(View view);

}
