package com.zs.sharelibrary;

public final class BuildConfig {
}
