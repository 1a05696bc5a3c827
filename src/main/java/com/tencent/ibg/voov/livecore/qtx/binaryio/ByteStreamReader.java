/*
 * Reads big-endian unsigned integers of one to eight bytes, and raw byte runs, from an in-memory
 * byte array. Every call advances one shared ByteArrayInputStream. readShort and readInt delegate
 * to readNumber, which returns -1 at end of data and then drops the stream reference.
 */
package com.tencent.ibg.voov.livecore.qtx.binaryio;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ByteStreamReader {
   public ByteArrayInputStream stream;
   private boolean bigEndian;

   /**
    * The constructor always leaves bigEndian true, so numbers are combined most significant byte
    * first.
    */
   public ByteStreamReader(final byte[] data) {
      this.stream = null;
      this.bigEndian = false;
      this.stream = new ByteArrayInputStream(data);
      this.bigEndian = true;
   }

   public int readByte() throws IOException {
      return this.stream.read();
   }

   public int readShort() throws IOException {
      final long n = this.readNumber(2);
      return (int)n;
   }

   public long readInt() throws IOException {
      return this.readNumber(4);
   }

   public int readBytes(final byte[] data) throws IOException {
      return this.stream.read(data);
   }

   /**
    * Example: bytes 0x01 0x02 with num_count 2 give (1 << 8) | 2 = 258. If the read returns fewer
    * bytes than asked, only those are combined, so the value is shorter rather than zero-padded.
    */
   public long readNumber(final int num_count) throws IOException {
      if (num_count <= 0 || num_count > 8) {
         throw new IllegalArgumentException("integer length must between 1 and 8 bytes.");
      }
      final byte[] buffer = new byte[num_count];
      if (this.stream.markSupported()) {
         this.stream.mark(num_count);
      }
      final int len_read = this.stream.read(buffer, 0, num_count);
      if (len_read <= 0) {
         this.stream = null;
         return -1L;
      }
      // Only the bytes actually read are combined, in stream order or reversed
      final int start = this.bigEndian ? 0 : (len_read - 1);
      final int end = this.bigEndian ? len_read : -1;
      final int step = this.bigEndian ? 1 : -1;
      long num = 0L;
      for (int i = start; i != end; i += step) {
         // Masking with 0xFF keeps a negative byte from sign-extending into the high bits of num.
         num = (num << 8 | (buffer[i] & 0xFF));
      }
      return num;
   }
}
