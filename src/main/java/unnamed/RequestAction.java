/*
 * Base for one pending image load. It holds the request, a weak reference to the target, memory
 * and network policies, error fallbacks, a key and a tag, plus cancelled and completed flags.
 * Subclasses implement complete and error to hand a bitmap or a failure to the target.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class RequestAction<T>
{

    final ImageLoader dispatcher;
    final ImageRequest request;
    final WeakReference<T> target;
    final boolean noFade;
    final int memoryPolicy;
    final int networkPolicy;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;

    RequestAction(ImageLoader dispatcher, T target, ImageRequest request, int memoryPolicy, int networkPolicy,
                  int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade)
    {
        this.dispatcher = dispatcher;
        this.request = request;
        // The target is held weakly and registered on the loader's reference queue. The
        // TargetReference also keeps this action, so once the target is collected, the queued
        // reference leads back to the action.
        this.target = target == null ? null : new TargetReference<T>(this, target, dispatcher.referenceQueue);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a tag the action is its own tag, so getTag never returns null.
        this.tag = (tag != null ? tag : this);
    }

    abstract void complete(Bitmap result, ImageLoader.LoadedFrom from);

    abstract void error();

    void cancel()
    {
        // Only sets the flag; callers must check isCancelled to act on it.
        cancelled = true;
    }

    ImageRequest getRequest()
    {
        return request;
    }

    T getTarget()
    {
        // Null when no target was given or the target has been garbage collected.
        return target == null ? null : target.get();
    }

    String getKey()
    {
        return key;
    }

    boolean isCancelled()
    {
        return cancelled;
    }

    boolean isCompleted()
    {
        return completed;
    }

    int getMemoryPolicy()
    {
        return memoryPolicy;
    }

    int getNetworkPolicy()
    {
        return networkPolicy;
    }

    ImageLoader getDispatcher()
    {
        return dispatcher;
    }

    ImageLoader.Priority getPriority()
    {
        return request.priority;
    }

    Object getTag()
    {
        return tag;
    }

    /**
     * Weak reference to a target that also keeps the action it belongs to.
     */
    static class TargetReference<M> extends WeakReference<M>
    {
        final RequestAction action;

        public TargetReference(RequestAction action, M referent, ReferenceQueue<? super M> q)
        {
            super(referent, q);
            this.action = action;
        }
    }

    boolean cancelled;
    boolean completed;
}
