package com.tencent.livemaster.business.profile;

/**
 * Handed to a log upload by its caller; the upload reports nothing back through it.
 */
public interface LogUploadCallback {
}
