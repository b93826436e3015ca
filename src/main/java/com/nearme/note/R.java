package com.nearme.note;

public final class R {
}
