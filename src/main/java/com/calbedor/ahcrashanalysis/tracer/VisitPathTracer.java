/*
 * Records the last 20 page visits, one "type.method" string per call, in a bounded deque shared
 * through a single instance. aspectOf is the static accessor AspectJ-woven code uses to reach an
 * aspect. Both advice methods append in the same way, so creating and then resuming one page adds
 * two entries.
 */
package com.calbedor.ahcrashanalysis.tracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the recent path of pages visited, for crash reports: the type and method of each page
 * creation and resume, the newest last.
 */
public class VisitPathTracer {
    private static final int MAX_PATH = 20;
    private static final VisitPathTracer sInstance = new VisitPathTracer();

    /**
     * Holds at most MAX_PATH entries. Oldest first.
     */
    private final Deque<String> mPath = new ArrayDeque<String>();

    public static VisitPathTracer aspectOf() {
        return sInstance;
    }

    public void onActivityCreateBefore(JoinPoint joinPoint) {
        visit(joinPoint);
    }

    public void onActivityResumeBefore(JoinPoint joinPoint) {
        visit(joinPoint);
    }

    /**
     * Synchronized because ArrayDeque is not thread-safe and visits may come from any thread. When
     * full, the oldest entry is dropped before the new one is added, so the size stays at 20.
     */
    private synchronized void visit(JoinPoint joinPoint) {
        Signature signature = joinPoint.getSignature();
        if (mPath.size() == MAX_PATH) {
            mPath.removeFirst();
        }
        mPath.addLast(signature.getDeclaringTypeName() + "." + signature.getName());
    }
}
