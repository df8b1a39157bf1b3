/*
 * Runs a processor whose own result, and the results of processors chained after it, go through an
 * internal callback instead of straight to the caller. On success, the subclass picks the next
 * processor from the result and this class executes it. On failure or an exception, the error goes
 * to the user's callback, unless that callback has been cancelled. The constructor installs the
 * internal callback and registers this processor with the user callback as its cancellable.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;

/**
 * 可以串联另一个Processor的Processor
 * 
 */
public abstract class ChainedProcessor<I, O> extends Processor<I, O> {

	/** myCallback是本Processor使用的Callback，用于接收本Processor自身，以及连续的Next Processor的结果 */
	private ServiceCallback<O> myCallback = new ServiceCallback<O>() {

		@Override
		public void onFailure(int playerID, int sdkErrorCode,
				int detailErrorCode, String errorMessage, Throwable exception) {
			// 如果请求被取消了，就不回调用户callback了
			if (!userCallbackBase.isCancelled()) {
				userCallbackBase.onFailure(playerID,sdkErrorCode, detailErrorCode, errorMessage,
						exception);
			}
		}

		@Override
		public void onSuccess(int playerID, O result) {
			// 如果请求成功，就执行下一步操作
			if (!userCallbackBase.isCancelled()) {
				// A FailureException from choosing or starting the next step keeps its own error
				// code with detail 0, and its cause is dropped when it points to itself. Any other
				// throwable is reported as code 1008.
				try {
					Processor<O, ?> nextProcessor = ChainedProcessor.this
							.getNextProcessor(result);
					if (nextProcessor != null) {
						nextProcessor.execute();
					}
				} catch (FailureException e) {
					// 自己抛出的异常
					userCallbackBase.onFailure(playerID,e.getErrCode(), 
							0,
							e.getMessage(),
							e.getCause() == e ? null : e.getCause());
				} catch (Throwable e) {
					// 其它异常（可能是bug）
					userCallbackBase.onFailure(playerID,1008, 
							0, null,
							e);
				}
			}
		}
	};

	/** 用户传进来的callback */
	private final ServiceCallbackBase userCallbackBase;

	protected ChainedProcessor(int playerID,AsyncHttpClient client,
			ServiceCallbackBase callbackBase) {
		super(playerID,client, null);
		this.userCallbackBase = callbackBase;
		// The parent receives a null callback first, so the internal one must be set here before
		// any result can arrive.
		this.setServiceCallback(myCallback);
		// 设置本processor被取消
		callbackBase.setCancellable(this);
	}

	/** 通过上一个Processor产生的结果，获取下一个要处理的Processor */
	protected abstract Processor<O, ?> getNextProcessor(O input);

	@Override
	public boolean cancel() {
		// 取消自己的回调
		if (!myCallback.isCancelled()) {
			myCallback.cancel();
		}
		// 委托父类处理其它操作
		return super.cancel();
	}
}
