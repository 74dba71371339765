package com.wq;

import java.io.File;
import java.io.IOException;

import net.coobird.thumbnailator.Thumbnails;

public class Main  {

    public static void main(String[] args) {
        File resourceDir = new File("D:/Project_Svn/sheying_app/document/设计/deepphoto-8P有投影完整版标注/assets-bak/xxxhdpi");


        formatFileName(resourceDir,true,1024 * 1024, null);

        System.out.println("完成");
    }



    /**
     * Walks a file or a whole directory tree and renames every regular file to a lowercase name
     * that starts with "ic". Files larger than limitSize bytes are re-encoded as JPEG when
     * needCompress is set. The listener can veto each action by returning false; a null listener
     * lets everything through.
     */
    public static void formatFileName(File file,boolean needCompress,long limitSize,FormatListener formatListener){
        File targetFile;
        if(file.isDirectory()){
            File[] files = file.listFiles();
            // listFiles gives null for a folder that can't be read; it is skipped.
            if(files == null){
                System.out.println("跳过 --"  + file);
                return;
            }
            for(File tmpFile : files){
                formatFileName(tmpFile,needCompress,limitSize,formatListener);
            }
        }else {
            String filename = filterWord(getFileName(file));
            // Only the base name is filtered, and the suffix is kept as is, case included. For
            // example, "My Icon.PNG" becomes "ic_my_icon.PNG".
            String targetName = String.format("%s%s%s",filename.startsWith("ic") ? "" : "ic_",filename,getFileSuffix(file));
            targetFile = new File(file.getParentFile(),targetName);
            boolean compress = needCompress && file.length() > limitSize;
            // The name is already in the target form, so there is nothing to rename, unless the file
            // is to be compressed below. The listener is still told about the file.
            if(file.equals(targetFile) && !compress){
                if(formatListener == null || formatListener.onFormat(file,targetFile)){
                    System.out.println("跳过 --"  + file);
                }
                return;
            }
            if(compress){
                try{
                    // Compressed output always ends in ".jpg", whatever the source suffix was.
                    targetFile = new File(file.getParentFile(),String.format("%s%s%s",filename.startsWith("ic") ? "" : "ic_",filename,".jpg"));
                    if(targetFile.exists() && !file.equals(targetFile)){
                        System.out.println("目标已存在 --" + targetFile);
                        return;
                    }
                    if(formatListener == null || formatListener.onFormat(file,targetFile)){
                        // scale(1) keeps the pixel size and only the quality drops. The source is
                        // deleted only after toFile returned without throwing, and only when it is
                        // not the output itself.
                        Thumbnails.of(file).scale(1).outputQuality(0.5f).outputFormat("jpg").toFile(targetFile);
                        if(!file.equals(targetFile)){
                            file.delete();
                        }
                        System.out.println("压缩完毕");
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    // If compression fails, the file falls back to a plain rename to the ".jpg"
                    // name.
                    if(formatListener == null || formatListener.onFormat(file,targetFile)){
                        System.out.println(file + " " + targetFile);
                        file.renameTo(targetFile);
                    }
                }
            }else if(targetFile.exists()){
                // Another file already has this name; renaming onto it would replace it.
                System.out.println("目标已存在 --" + targetFile);
            }else{
                if(formatListener == null || formatListener.onFormat(file,targetFile)){
                    System.out.println(file + " " + targetFile);
                    file.renameTo(targetFile);
                }
            }
        }
    }



    /**
     * 过滤单词
     */
    public static String filterWord(String name) {
        name = name.toLowerCase();
        // Uppercase is already gone at this point. For example, "a-b  c" becomes "a_b__c" here and
        // "a_b_c" after the next step.
        name =  name.replaceAll("[^a-zA-Z0-9_]","_");
        // twice _ -> _
        name =  name.replaceAll("[_]{2,}","_");
        return name;
    }


    public static String getFileName(File f) {
        String filename = f.getName();
        int index = filename.lastIndexOf(".");
        // Only the last dot counts, so "a.b.png" gives "a.b".
        filename = index == -1 ? filename : filename.substring(0, index);
        return filename;
    }

    public static String getFileSuffix(File f){
        String filename = f.getName();
        int index = filename.lastIndexOf(".");
        // The dot is included in the result, for example ".png"; a name without a dot gives "".
        return index == -1 ? "" : filename.substring(index);
    }


    public interface FormatListener{
        boolean onFormat(File file,File targetFile);
    }

}
