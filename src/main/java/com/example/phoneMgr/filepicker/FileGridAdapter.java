/*
 * Grid adapter that shows each name in the file picker's current listing with a file or folder
 * icon. It reads the same List instance that SdCardUtils refills in place on every browse, so
 * callers only need notifyDataSetChanged afterwards. Each name is resolved against the browser's
 * currentPath to choose its icon, and cells are reused through a FileViewHolder kept as the view's
 * tag.
 */
package com.example.phoneMgr.filepicker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.phoneMgr.R;

import java.io.File;
import java.util.List;

class FileGridAdapter extends BaseAdapter{
	List files = null;
	LayoutInflater inflater = null;
	SdCardUtils browser = null;
	Context context = null;
	int selectedIndex = 0;
	int viewCount = 0;
	public FileGridAdapter(SdCardUtils browser,List files,Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.files = files;
		this.browser = browser;
	}
	
	@Override
	public int getCount() {
		// Size is read live from the shared list, so it follows each browse without the adapter
		// being rebuilt.
		return this.files.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		TextView nameView;
		// Only new cells are inflated and given a holder; recycled cells reuse the holder from
		// their tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.gird_item, null);
			FileViewHolder holder = new FileViewHolder();
			holder.icon=convertView.findViewById(R.id.fileIcon);
			holder.nameView = convertView.findViewById(R.id.fileName);
			convertView.setTag(holder);
		}
		FileViewHolder holder = (FileViewHolder)convertView.getTag();
		imageView=holder.icon;
		nameView=holder.nameView;
		// Assumes the list was filled from currentPath; SdCardUtils.listFiles sets both together.
		File file = new File(this.browser.currentPath+"/"+files.get(position));
		Log.i("GridViewAdapter","absfilepath:"+file.getAbsolutePath()+", is file:"+file.isFile());
		if(file.isFile()){
			if(AudioFileUtils.isAudioFile(file.getAbsolutePath())){
				imageView.setImageResource(R.drawable.file);
			}
			else{
				imageView.setImageResource(R.drawable.file);
			}
		
		}
		else if(file.isDirectory()){
			imageView.setImageResource(R.drawable.folder);
		}
		nameView.setText((String)files.get(position));
		return convertView;
	}
}
