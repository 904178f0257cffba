package com.dalriro.reader;

import android.util.SparseIntArray;

import c.l.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * descr 自动生成的
 */
public class DataBinderMapperImpl extends c_2 {

    public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

    @Override
    public List<c_2> a() {
        // Sized for the single delegated mapper. This app's own layout map is created empty.
        List<c_2> result = new ArrayList<c_2>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
