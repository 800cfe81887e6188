package com.velvino.gts;

public final class R {
}
