/*
 * Thread-shared int counter whose add, subtract and read all lock on the same instance, so updates
 * from different threads are not lost.
 */
package ecr.utils;

public class SynchronizedInteger {

    private int value = 0;

    public SynchronizedInteger() {

    }

    public SynchronizedInteger(int value) {
        this.value = value;
    }

    public synchronized void add(int n) {
        this.value += n;
    }

    public synchronized void substract(int n) {
        this.value -= n;
    }

    public synchronized int getValue() {
        return this.value;
    }

}
