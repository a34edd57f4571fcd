/*
 * Static helpers that read and write byte files under the app's files and cache directories,
 * delete files and directory trees, and build Drawables from local paths or URLs.
 * readChannelListBytes passes an absolute cache path to readFileBytes, which otherwise resolves
 * bare names against the files directory. createDrawableFromUrl gets its stream from openUrlStream
 * and closes it itself. Most failures are logged and returned as null or false; readFileBytes
 * alone lets IOException reach its caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class FileUtils
{
	/**
	 * readAllBytes uses this as both the chunk size and the output's starting capacity: 50 * 1024
	 * = 51200 bytes.
	 */
	public static final int bufferSize = 50 * 1024;
	
	public static final int IMAGETYPE_CMS = 111;
	public static final int IMAGETYPE_AD = 112;
	public static final int IMAGETYPE_APP = 113;
	public static final int IMAGETYPE_RECOMMEND = 114;
	
	public static final int CACHE_VIEW_TYPE_VIDEO = 1;
	public static final int CACHE_VIEW_TYPE_AUDIO = 2;
	
	public static final int CHANNEL_IMAGE_TYPE_NORMAL = 0;
	public static final int CHANNEL_IMAGE_TYPE_RECOMMAND = 999999;
	
    /**
     * Returns null on null arguments, a missing file or a read failure; position 3, for example,
     * reads xml/cnl/cnl_list_3.xml in the cache directory.
     */
    public static byte[] readChannelListBytes(Context context, ProgrammeInfo program)
    {
    	if(context == null || program == null)
    		return null;
    	
    	byte[] xmlBytes = null;
    	
    	String fileName = "cnl_list_" + program.position + ".xml";
		
    	try
    	{
			// The absolute path starts with a separator, so readFileBytes uses it as is instead of
			// prefixing the files directory.
			xmlBytes = FileUtils.readFileBytes(context, context.getCacheDir().getAbsolutePath() + "/xml/cnl/" + fileName);
		}
    	catch (IOException e)
    	{
			Log.e("drawableResolver", "can not read file " + fileName);
		}
    	
    	return xmlBytes;
    }
	
	/**
	 * Creates missing directories, then overwrites the file; returns false if the directories
	 * can't be made, the write fails or the close fails.
	 */
	public static boolean writeFile(String filePath, String fileName, byte[] data)
	{
		File path = new File(filePath);
		if(!path.exists())
		{
			if(!path.mkdirs())
			{
				Log.e("drawableResolver", "can not create directory " + filePath);
				return false;
			}
		}
		
		File file = new File(path.getAbsolutePath() + File.separator + fileName);
		
		FileOutputStream fos = null;
		boolean flag = true;
		
		try
		{
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			
		}
		catch(IOException e)
		{
			e.printStackTrace();
			
			if(!file.delete())
				Log.w("drawableResolver", "delete file failed");
			
			flag = false;
		}
		finally
		{
			if(fos != null)
			{
				try
				{
					fos.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
					flag = false;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Deletes depth-first: each child goes before its directory, and for a plain file listFiles
	 * gives null so only delete runs. A missing path returns true; the first failing child stops
	 * the walk.
	 */
	public static boolean deleteDirectory(String path)
	{
		boolean result = true;

		File file = new File(path);
		if(file.exists())
		{
			File[] files = file.listFiles();
			if(files != null)
			{
				for(int i = 0; i < files.length; i++)
				{
					result = deleteDirectory(files[i].getAbsolutePath());
					if(!result)
					{
						Log.e("drawableResolver", "can not delete file " + files[i].getAbsolutePath());
						return result;
					}
				}
			}
			
			result = file.delete();
		}
		
		return result;
	}
	
	static public  Drawable loadDrawable(Context context, String fileName)
	{
		String path = context.getFilesDir().getPath() + "/";
		
		Drawable d = createDrawableFromPath(path + fileName);
		
		return d;
	}
	
	static  public  Drawable createDrawableFromPath(String path)
	{
		if (path != null) 
		{
			return Drawable.createFromPath(path);
		}
		return null;
	}
	
	/**
	 * Any exception while opening or decoding leaves the result null, and the stream is closed
	 * here in every case.
	 */
	public static Drawable createDrawableFromUrl(String url)
	{
		Drawable d = null;
		InputStream is = null;
		try 
		{
			 is = openUrlStream(url);
			 d = Drawable.createFromStream(is, "src");
		} 
		catch (Exception e)
		{
			
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{}
			}
		}
		return d; 
	}
	
	/**
	 * Returns null when the URL is malformed or the connection fails; on success the caller owns
	 * the stream and must close it.
	 */
	public static InputStream openUrlStream(String imageUrl) 
	{
		  URL myFileUrl;
		  
		  InputStream is = null; 
		  
		  try 
		  {
			   myFileUrl = new URL(imageUrl);
			   try 
			   {
			    URLConnection conn = myFileUrl.openConnection();
			    conn.connect();
			  
			    is = conn.getInputStream(); 
			   }
			   catch (IOException e) 
			   {
				   e.printStackTrace();
			   }
		  } 
		  catch (MalformedURLException e)
		  {
			  e.printStackTrace();
		  } 
		  catch (Exception e) 
		  {
		   e.printStackTrace();
		  } 
		  return is; 
	}
	
	/**
	 * Copies exactly n bytes per read until read returns -1; on an IOException it returns what was
	 * gathered so far. The input stream is left open.
	 */
	public static byte[] readAllBytes(InputStream inputStream)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream(bufferSize);

		byte[] buffer = new byte[bufferSize];
		
		try
		{
			for(int n = 0; (n = inputStream.read(buffer)) >= 0;)
			{
				bos.write(buffer, 0, n);
			}
			
			bos.flush();
			bos.close();
		}
		catch(IOException e)
		{}
		
		return bos.toByteArray();
	}
	
	/**
	 * Returns null for a missing file or a directory and an empty array for a zero-length file;
	 * throws for files over Integer.MAX_VALUE bytes, a short read, or an empty name at charAt(0).
	 */
	public static byte[] readFileBytes(Context context, String fileName) throws IOException
	{
		// suppose filename is just a name, does not contain path
		if(fileName.charAt(0) != File.separatorChar)
		{
			fileName = context.getFilesDir().getPath() + "/" + fileName;
		}
		
		byte[] contentBytes = null;
		
		File inputFile = new File(fileName);
	
		if(inputFile.exists() && !inputFile.isDirectory())
		{
			long fileLength = inputFile.length();
			if(fileLength > 0x7fffffff)
			{
				throw new IOException("File is to large " + inputFile.getName());
			}
			else
			{
				FileInputStream fis = null;
				int offset = 0;
				
				// Open the file
				try
				{
					contentBytes = new byte[(int)fileLength];
					fis = new FileInputStream(inputFile);
					
					int n = 0;
					// read may return fewer bytes than asked, so offset advances until the array
					// is full or read returns -1.
					while(offset < contentBytes.length && ((n = fis.read(contentBytes, offset, contentBytes.length - offset)) >= 0))
						offset += n;
					
					if(offset < contentBytes.length)
					{
						throw new IOException("Could not completely read file " + inputFile.getName());
					}
				}
				finally
				{
					if(fis != null)
						fis.close();
				}
			}
		}
		
		return contentBytes;
	}
	
	/**
	 * Like writeFile, but filePath and fileName are joined with no separator, so filePath must end
	 * with one; it neither flushes nor prints stack traces.
	 */
	static boolean writeFileChecked(String filePath, String fileName, byte[] data) 
	{
		File path = new File(filePath);
		if(!path.exists())
		{
			if(!path.mkdirs())
			{
				Log.e("drawableResolver", "can not create directory " + filePath);
				
				return false;
			}
		}
		
		File file = new File(filePath + fileName);
		
		FileOutputStream fos = null;
		boolean flag = true;
		
		try
		{
			fos = new FileOutputStream(file);
			fos.write(data);
		}
		catch(IOException e)
		{
			if(!file.delete())
				Log.w("drawableResolver", "Method(writeFile) file delete failed");
			
			flag = false;
		}
		finally
		{
			if(fos != null)
			{
				try
				{
					fos.close();
				}
				catch(IOException e)
				{
					flag = false;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * The new name is the found file's name with every occurrence of rename replaced by newName,
	 * so "a.tmp" to "a.png" gives filePath + "a.png"; false if no regular file exists or renameTo
	 * fails.
	 */
	public static boolean renameFile(String filePath, String rename, String newName) 
	{ // 此方法实现修改文件名称的功能
		File f = new File(filePath + rename);
		
		boolean flag = false;
		
		if(f.isFile() && f.exists())
		{
			String fileName = f.getName();
			
			flag = f.renameTo(new File(filePath + fileName.replace(rename, newName)));
		}
		
		return flag;
	}
	
	//删除应用文件目录下的一个文件
	public static boolean deleteCacheFile(Context context, String fileName)
	{
		// The trailing slash is needed because deleteFile joins its arguments directly and returns
		// false if nothing is deleted.
		String filePath = context.getFilesDir().getPath() + "/";
		
		return deleteFile(filePath, fileName);
	}
	
	public static boolean deleteFile(String filePath, String fileName)
	{ //此方法实现删除存在的文件信息
		File file = new File(filePath + fileName);
		
		return file.delete();
	}
}
