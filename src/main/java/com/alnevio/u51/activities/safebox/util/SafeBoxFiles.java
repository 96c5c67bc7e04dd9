/*
 * Helpers around a directory on external storage: screen size lookups, grouping a string into
 * blocks of four, writing a bitmap as Base64 text or raw bytes into the directory, reading a file
 * back, and deleting recursively. Both write methods first check that external storage is mounted.
 * They report any failure as an empty string rather than throwing, so callers must test the
 * returned path for emptiness.
 */
package com.alnevio.u51.activities.safebox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SafeBoxFiles
{
    /**
     * Static final, so it is built once when the class loads from the external storage root at
     * that time.
     */
    public static final String safeBoxDir = Environment.getExternalStorageDirectory() + "/u51/safebox/";
    /**
     * 获取设备的宽度（单位：像素）
     * 
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * 获取设备的高度（单位：像素）
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    
    /**
     * 每四个字符后插入两个空格（最后一组除外）
     * @param source
     * @return 分组后的字符串
     */
    public static String formatWithSpaces(String source)
    {
    	StringBuilder sb=new StringBuilder();
    	for(int i=0;i<source.length();i++)
    	{
    		// Adds two spaces after every fourth character unless it is the last one: 12345678
    		// gives 1234  5678, and 123456789 gives 1234  5678  9. An empty string gives an empty
    		// result.
    		if((i+1)%4==0&&(i+1)!=source.length())
    		{
    			sb.append(source.charAt(i)+"  ");
    		}else
    		{
    			sb.append(source.charAt(i));
    		}
    	}
    	return sb.toString();
    }
    
	/**
	 * 将位图以PNG压缩并Base64编码后保存至安全盒目录
	 *
	 * @param cardNo 文件名
	 * @param bitmap 位图
	 * @return 保存的文件路径，外部存储不可用或写入失败时为空字符串
	 */
	public static String saveBitmap(String cardNo, Bitmap bitmap) {
		if (!isExternalStorageMounted()) {
			return "";
		}
		FileOutputStream fos = null;
		File targetFile = null;
		try {
			// 创建文件目录
			File file = new File(safeBoxDir);
			if (!file.exists()) {
				file.mkdirs();
			}

			// 创建文件
			targetFile = new File(file, cardNo);
			// createNewFile does nothing for an existing name, and the FileOutputStream below
			// truncates the file, so an existing file with this name is overwritten.
			if (!targetFile.isFile()) {
				targetFile.createNewFile();
			}

			// 将Bitmap保存

			String pathMessage = "图片的路径：" + targetFile;

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 does not change the output. The whole
			// encoded image is held in memory before the Base64 step.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] bitmapArray = stream.toByteArray();

			// The file holds Base64 text, with line breaks from DEFAULT, not raw PNG bytes, so
			// readers must decode it before using it as an image.
			byte[] encodeByte = Base64.encode(bitmapArray, Base64.DEFAULT);

			try {
				fos = new FileOutputStream(targetFile);
				fos.write(encodeByte);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				// 关闭文件流
				if (null != fos) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Reached when the write did not fail; close errors above do not change this result.
		return targetFile.getPath();
	}
	/**
	 * 读取文件为字节数组
	 * @param path 文件路径
	 * @return　字节数组
	 * @throws IOException
	 */
	public static byte[] readFileBytes(String path) throws IOException
	{
		File file=new File(path);
        // A missing file surfaces to the caller as FileNotFoundException, which is an IOException.
        FileInputStream in = new FileInputStream(file);
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        in.close();
        return bytes;
	}
    /**
     * Writes the bytes unchanged into the safebox directory under cardNo. It uses the same mounted
     * check, overwrite behaviour and empty-string failure result as saveBitmap.
     */
    public static String saveBytes(String cardNo,  byte[] bytes)
    {
        if(!isExternalStorageMounted())
        {
            return "";
        }

        FileOutputStream fos = null;
        File targetFile = null;
        // 创建文件目录
        File file = new File(safeBoxDir);
        try
        {
            file.mkdirs();
            if (!file.exists())
            {
                file.mkdirs();
            }
            // 创建文件
            targetFile = new File(file, cardNo);
            if (!targetFile.isFile())
            {
                targetFile.createNewFile();
            }
            try
            {
                fos = new FileOutputStream(targetFile);
                fos.write(bytes);
            }catch(FileNotFoundException e)
            {
                e.printStackTrace();
                return "";
            }catch( IOException e)
            {
                e.printStackTrace();
                return "";
            }catch(Exception e)
            {
                e.printStackTrace();
                return "";
            }finally
            {
                // 关闭文件流
                if(null != fos)
                {
                    try
                    {
                        fos.flush();
                        fos.close();
                    } catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }

        return targetFile.getPath();
    }

	/**
	 * 是否可读写
	 */
	private static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts. A read-only mount reports a different state and makes both
		// write methods return an empty string.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;

	}
	/**
	 * 删除文件或目录
	 */
	private static boolean deleteRecursively(File file)
	{
		// A missing path counts as success. A directory has its children removed first, because
		// File.delete fails on a non-empty directory. Child results are ignored, but any leftover
		// child makes the final delete fail and return false.
		if (file.exists()) {
			if (file.isFile()) {
				return file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i]);
					}
				}
			}
			if (file.delete() == false) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 删除文件或目录
	 */
	public static boolean deleteFile(String filename)
	{
		// Deletes a file or a whole directory tree, and also returns true when nothing exists at
		// filename.
		return deleteRecursively(new File(filename));
	}
}
