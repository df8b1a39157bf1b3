/*
 * Chains to a processor fixed at construction, whatever the result. The next processor's callback
 * becomes the user callback, so failures here reach that callback, and on success this output
 * becomes the next processor's input before it runs.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;

/**
 * 默认处理下一个Processor跟上一个Processor处理结果无关的Processor
 * 
 */
public abstract class LinkedProcessor<I, O> extends ChainedProcessor<I, O> {

	protected Processor<O, ?> nextProcessor;

	protected LinkedProcessor(int playerID,AsyncHttpClient client,
			Processor<O, ?> nextProcessor) {
		super(playerID,client, nextProcessor.getServiceCallback());
		this.nextProcessor = nextProcessor;
	}

	@Override
	protected Processor<O, ?> getNextProcessor(O input) {
		nextProcessor.setInput(input);
		return nextProcessor;
	}
}
