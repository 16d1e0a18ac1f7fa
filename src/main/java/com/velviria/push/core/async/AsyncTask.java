package com.velviria.push.core.async;

/**
 * 后台任务，同 android.os.AsyncTask。
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
