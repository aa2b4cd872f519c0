/*
 * Handles a tap in the picker grid: a directory is opened in place, and a file ends the pick if it
 * is audio. browse tells the two apart by returning a list for a directory and null for a file.
 */
package com.example.phoneMgr.filepicker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FilePickerDialog dialog;
	FileItemClickListener(FilePickerDialog dialog){
		this.dialog = dialog;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long index) {
        String  path = this.dialog.browser.getCurrentPath()+"//"+this.dialog.browser.getFiles().get(position);
        this.dialog.files = this.dialog.browser.browse(path);
    	if(this.dialog.files!=null){
    		// The list was refilled in place, so refreshing the empty text and notifying the
    		// adapter is enough to redraw.
    		this.dialog.updateEmptyView(this.dialog.files.size());
    		this.dialog.adapter.notifyDataSetChanged();
    	}
    	else{
    		// A non-audio file only shows a toast, and the dialog stays open.
    		if(!AudioFileUtils.isAudioFile(path)){
    			Toast.makeText(this.dialog.context, "非音频文件不能选择", Toast.LENGTH_LONG).show();
    		}
    		else{
    			this.dialog.listener.onFileSelected(path);
    			this.dialog.dismiss();
    		}
    	}
	}
}
