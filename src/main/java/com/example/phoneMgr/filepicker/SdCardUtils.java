/*
 * Tracks a current directory and lists its entries for the file picker, keeping directories and
 * only those files that AudioFileUtils accepts, sorted by name. browse is the entry point: for a
 * directory it refills the one shared files list and moves currentPath there; for a regular file
 * it only logs and returns null, which callers treat as a selection. Because the same list
 * instance is reused, every holder of an earlier result sees the new contents.
 */
package com.example.phoneMgr.filepicker;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdCardUtils {
	List files = null;
	String currentPath = null;
	Context context = null;
	private boolean audioOnly=true;
	public SdCardUtils(){
		files = new ArrayList();
		this.currentPath = getExternalRoot();  
	}
	 /**
	     * method to return the path to root of external storage(sd card).
	     * @return root path in case of sd card available; null otherwise.
	     */
	    public static String getExternalRoot() {
	        String exStorageState = Environment.getExternalStorageState();
	        return exStorageState.equals(Environment.MEDIA_MOUNTED) ?
	            Environment.getExternalStorageDirectory().getAbsolutePath() :
	            null;
	    }
	public List listFiles(String root){  
		 File dirFile = new File(root);
		 File[] childFiles = dirFile.listFiles();
		 // Cleared in place rather than replaced, because the adapter and dialog hold this same
		 // list.
		 this.files.clear();
		 // listFiles returns null when the path is not a readable directory, leaving the list
		 // empty.
		 if(childFiles!=null){
			 final int length = childFiles.length;
			 for(int i=0;i<length;i++){
			    File f = childFiles[i];
			    // Directories are always kept so the user can navigate; plain files pass only when
			    // they are audio.
			    if(audioOnly&&f.isFile()&&!AudioFileUtils.isAudioFile(f.getAbsolutePath())){
			    	continue;
			    }
			    files.add(f.getName());
			 }
		 }
		 // currentPath moves even when the listing failed, so later names resolve against this
		 // path.
		 setCurrentPath(root);
		 Collections.sort(files,new NameComparator(this));
		 return files;
   }
   
   public String getCurrentPath(){
	   return currentPath;
   }
   
   public void logSelection(String str){
	   System.out.println("选中了文件："+str);   
   }
   
   public List getFiles(){
	   return this.files;
   }
   
   public List browse(String path){
	   File f =  new File(path);
	   // A regular file is not listed: the path is logged and null signals a selection to the
	   // caller.
	   if(f.isFile()){
		   logSelection(path);   
		   return null;
	   }
	   else{   
		   listFiles(path);  
	   }
	   return files;    
   }
   
   
   public String getParentPath(String path){   
	   File f =  new File(path);
	   if(!f.equals(SdCardUtils.getExternalRoot())){
		   return f.getParent();    
	   }
	   else{
		   return null;    
	   } 
   }
   
   public void setCurrentPath(String  path){
		   this.currentPath = path;
   }
}
