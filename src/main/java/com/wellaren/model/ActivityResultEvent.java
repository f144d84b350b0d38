package com.wellaren.model;

/** An activity result, posted on the event bus by the host activity. */
public final class ActivityResultEvent {

    public final int requestCode;
    public final int resultCode;

    public ActivityResultEvent(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }
}
