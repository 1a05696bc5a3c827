/*
 * Accumulates length-prefixed byte blocks in memory and returns them as one array.
 */
package com.tencent.ibg.voov.livecore.qtx.binaryio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteStreamWriter {
   private ByteArrayOutputStream buffer;
   private boolean initialized;

   public ByteStreamWriter() {
      this.buffer = null;
      this.initialized = false;
      this.buffer = new ByteArrayOutputStream();
      this.initialized = true;
   }

   /**
    * A null array becomes a single zero byte. Otherwise the length is written as one byte, of
    * which ByteArrayOutputStream.write keeps the low eight bits, followed by the data.
    */
   public void writeBytes(final byte[] data) throws IOException {
      if (data == null) {
         this.buffer.write(0);
      }
      else {
         this.buffer.write(data.length);
         this.buffer.write(data);
      }
   }

   public byte[] toByteArray() {
      return this.buffer.toByteArray();
   }
}
