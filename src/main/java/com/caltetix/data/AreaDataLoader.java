package com.caltetix.data;

public class AreaDataLoader {
}
