/*
 * Caches a grid cell's icon and name views, so recycled cells skip findViewById.
 */
package com.example.phoneMgr.filepicker;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder{

    public ImageView icon;

    public TextView nameView;
	
}
