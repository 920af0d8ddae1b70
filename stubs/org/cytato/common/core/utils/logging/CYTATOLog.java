package org.cytato.common.core.utils.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the maker's common logger, which no registry serves: hands each message on to
 * commons-logging under the owner's class.
 */
public class CYTATOLog {
	private final Log log;

	public CYTATOLog(Object owner) {
		this.log = LogFactory.getLog(owner.getClass());
	}

	public void debug(Object message) {
		log.debug(message);
	}

	public void warn(Object message, Throwable t) {
		log.warn(message, t);
	}

	public void error(Object message) {
		log.error(message);
	}

	public void error(Object message, Throwable t) {
		log.error(message, t);
	}
}
