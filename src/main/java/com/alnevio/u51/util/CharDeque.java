/*
 * Holds chars in an array that is replaced by an exactly sized copy on every insert or removal, so
 * count always equals chars.length and each change costs time in proportion to the size.
 */
package com.alnevio.u51.util;

final class CharDeque {
   public final char removeAt(int index) {
      // Valid indexes are 0 to count-1; anything else throws before any copying.
      if(index < 0 || index >= this.count) {
         throw new StackOverflowError();
      }
      char[] shrunk;
      System.arraycopy(this.chars, 0, shrunk = new char[this.count - 1], 0, index);
      System.arraycopy(this.chars, index + 1, shrunk, index, shrunk.length - index);
      --this.count;
      // Read from the old array, which still holds the removed char after the copies skipped that
      // slot.
      char removed = this.chars[index];
      this.chars = shrunk;
      return removed;
   }

   public final int size() {
      return this.count;
   }

   public final void addFirst(char c) {
      char[] grown = new char[this.count + 1];
      grown[0] = c;
      System.arraycopy(this.chars, 0, grown, 1, this.count);
      ++this.count;
      this.chars = grown;
   }

   public final char charAt(int index) {
      return this.chars[index];
   }

   public CharDeque() {
      this.chars = new char[0];
      this.count = 0;
   }

   private char[] chars;
   private int count;
}
