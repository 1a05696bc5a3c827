/*
 * Gives model items a common way to reach their owning VideoCategory.
 */
package com.tencent.livemaster.business.discovery.model;

public interface HasCategory {

    VideoCategory getCategory();
}
