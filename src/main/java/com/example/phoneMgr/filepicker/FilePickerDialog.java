/*
 * Dialog that lets the user browse external storage and choose an audio file, reporting the path
 * to a FilePickCallback. onCreate lists the storage root with SdCardUtils and binds the grid to
 * the same list, which later browsing refills in place. FileItemClickListener moves down or
 * selects, and the back key moves up, cancelling at the root.
 */
package com.example.phoneMgr.filepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.phoneMgr.MyApp;
import com.example.phoneMgr.R;

import java.util.List;

public class FilePickerDialog extends Dialog {

 	private GridView gridView = null;
 	private TextView emptyView = null;
 	List files = null;
 	SdCardUtils browser = null;
 	FileGridAdapter adapter = null;
 	FilePickCallback listener = null;
 	Context context = null;
 
	public FilePickerDialog(Context context,FilePickCallback listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		// Copies the APQ flag into a static field, so the last dialog created sets it for every
		// user of AudioFileUtils.
		AudioFileUtils.apqMode = ((MyApp)context.getApplicationContext()).apqMode;
	}

	/**
	 * Shows the empty text by default and hides it when at least one entry exists; cnt of 0 keeps
	 * it visible.
	 */
	public void updateEmptyView(int cnt){
		this.emptyView.setVisibility(View.VISIBLE);
		if(cnt>0){
			this.emptyView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.grid_view);
	   
	    this.browser = new SdCardUtils();
	    // getExternalRoot returns null when external storage is not mounted.
	    files = browser.browse(SdCardUtils.getExternalRoot());

	    this.emptyView = super.findViewById(R.id.empty_text);
	    this.gridView = super.findViewById(R.id.grid_view);
	    this.adapter = new FileGridAdapter(this.browser,files,this.context);
	    this.gridView.setAdapter(this.adapter);
	    this.gridView.setOnItemClickListener(new FileItemClickListener(this));
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){  
		case KeyEvent.KEYCODE_BACK:  
			String c = this.browser.getCurrentPath();

			// Back at the storage root dismisses the dialog and reports an empty path, which the
			// callback treats as cancelled.
			if (c.equals(SdCardUtils.getExternalRoot())) {
				this.dismiss();
				this.listener.onFileSelected("");
			}
			else{
				// Anywhere below the root, back lists the parent directory instead of closing.
				c = this.browser.getParentPath(c);
				this.files = this.browser.browse(c);		
				this.updateEmptyView(this.files.size());
	    		this.adapter.notifyDataSetChanged();
			}
			break;
		}	 
		return false;
	}

}
