/*
 * Orders File objects by lastModified time ascending, so a sort puts the oldest first; equal times
 * compare equal.
 */
package com.android.masterwine.widget;

import java.io.File;
import java.util.Comparator;

/**
 * 按最后修改时间排序文件类
 */
class FileLastModifSort implements Comparator<File>
{

    @Override
    public int compare(File file1, File file2)
    {

        return file1.lastModified() > file2.lastModified() ? 1 : (file1.lastModified() == file2.lastModified() ? 0 : -1);
    }

}
