/*
 * Array-backed sequence of MathValue items where index 0 is the front: push and pop work at the
 * front like a stack, while insertAt and removeAt reach any position. Every change allocates a new
 * array of exactly count elements and copies the rest over, so items.length always equals count.
 * Popping when empty and out-of-range indexes throw StackOverflowError.
 */
package com.alnevio.u51.util;

final class NodeDeque {
    private MathValue[] items;
    private int count;

    public NodeDeque() {
        this.items = new MathValue[0];
        this.count = 0;
    }

    public final MathValue pop() {
        if (this.isEmpty()) {
            throw new StackOverflowError();
        }
        // e.g. [A, B, C] returns A and leaves [B, C].
        final MathValue[] temp = new MathValue[this.count - 1];
        System.arraycopy(this.items, 1, temp, 0, temp.length);
        final MathValue ret = this.items[0];
        this.items = temp;
        --this.count;
        return ret;
    }

    public final MathValue removeAt(final int i) {
        if (i < 0 || i >= this.count) {
            throw new StackOverflowError();
        }
        final MathValue[] temp = new MathValue[this.count - 1];
        System.arraycopy(this.items, 0, temp, 0, i);
        // Elements after i shift left by one: removing index 1 from [A, B, C] returns B and leaves
        // [A, C].
        System.arraycopy(this.items, i + 1, temp, i, temp.length - i);
        --this.count;
        final MathValue ret = this.items[i];
        this.items = temp;
        return ret;
    }

    public final void insertAt(final int index, final MathValue val) {
        // index may equal count, which appends after the last element.
        if (index < 0 || index > this.count) {
            throw new StackOverflowError();
        }
        final MathValue[] temp = new MathValue[this.count + 1];
        System.arraycopy(this.items, 0, temp, 0, index);
        System.arraycopy(this.items, index, temp, index + 1, this.count - index);
        temp[index] = val;
        ++this.count;
        this.items = temp;
    }

    public final void push(final MathValue item) {
        final MathValue[] temp = new MathValue[this.count + 1];
        // Existing items move one slot right, so the new item becomes index 0 and is the next one
        // popped.
        System.arraycopy(this.items, 0, temp, 1, this.count);
        temp[0] = item;
        this.items = temp;
        ++this.count;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final int size() {
        return this.count;
    }
}
