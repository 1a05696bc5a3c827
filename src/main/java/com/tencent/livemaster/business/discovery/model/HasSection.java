/*
 * Gives model items a common way to reach their owning ShortVideoCategory.
 */
package com.tencent.livemaster.business.discovery.model;

public interface HasSection {

    ShortVideoCategory getSection();
}
