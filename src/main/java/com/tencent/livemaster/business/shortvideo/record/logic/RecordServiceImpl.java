package com.tencent.livemaster.business.shortvideo.record.logic;

/**
 * The sticker tabs come from StickerTabLoader.
 */
public class RecordServiceImpl extends StickerTabLoader implements RecordService {
}
