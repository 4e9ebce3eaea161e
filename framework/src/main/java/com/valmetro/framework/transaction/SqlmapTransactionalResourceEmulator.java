package com.valmetro.framework.transaction;

import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.persistence.GenericDao;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>TransactionalResourceEmulator</code> that keeps the state of each transaction key in the TX_EMULATION table
 * (transaction-emulator-ddl.sql), through a <code>GenericDao</code> over the TransactionEmulator SQL map.
 * <ul>
 * <li>a key it has finished gives back the stored return value of its block, which is not run again;</li>
 * <li>a key that was started and never finished gives a <code>HeuristicTxException</code>, to be resolved by hand;</li>
 * <li>when the block throws an <code>OkayToRollbackException</code>, the key's record is removed and the cause is
 * thrown on, so that the key can be run again.</li>
 * </ul>
 */
public class SqlmapTransactionalResourceEmulator implements TransactionalResourceEmulator {

	private static final String GET = "TransactionEmulator.get";
	private static final String START = "TransactionEmulator.start";
	private static final String FINISH = "TransactionEmulator.finish";
	private static final String REMOVE = "TransactionEmulator.remove";
	private static final String STATUS_FINISHED = "F";

	private static Log m_logger = LogFactory.getLog(SqlmapTransactionalResourceEmulator.class);

	private GenericDao m_genericDao;
	private SerializerDeserializer m_serializerDeserializer = new DefaultSerializerDeserializer();

	public Object execute(String transactionKey, NonTransactionalBlock jobProcessorBlock) throws Throwable {
		// Stays null when GET finds no record, which marks a key never seen.
		Map transaction = null;
		try {
			transaction = (Map) m_genericDao.queryForObject(GET, transactionKey);
		} catch (ObjectNotFoundException e) {
			// a new transaction
		}
		if (transaction != null) {
			// A finished key returns its stored, deserialized result and does not run the block
			// again.
			if (STATUS_FINISHED.equals(transaction.get("status"))) {
				m_logger.debug("transaction already finished: " + transactionKey);
				return m_serializerDeserializer.restoreReturnObject((String) transaction.get("returnValue"));
			}
			// Any other status means the key was started and never finished, for example after a
			// crash inside the block.
			throw new HeuristicTxException(transactionKey);
		}
		try {
			// The record is written before the block runs, so an interrupted run leaves a started
			// record behind. A duplicate here means another caller started the same key after the
			// GET.
			m_genericDao.insert(START, transactionKey);
		} catch (DuplicateKeyException e) {
			throw new HeuristicTxException(transactionKey);
		}

		Object result;
		try {
			// Exceptions other than OkayToRollbackException leave the started record in place, so
			// the next call for this key throws HeuristicTxException.
			result = jobProcessorBlock.doInTransaction();
		} catch (OkayToRollbackException e) {
			// Removing the record lets the key be run again. The cause is thrown on in place of
			// the wrapper.
			m_genericDao.delete(REMOVE, transactionKey);
			throw e.getCause() != null ? e.getCause() : e;
		}
		Map finished = new HashMap();
		finished.put("key", transactionKey);
		finished.put("returnValue", m_serializerDeserializer.serializeReturnObject(result));
		// The serialized result is what later calls for this key get back.
		m_genericDao.update(FINISH, finished);
		return result;
	}

	public void setGenericDao(GenericDao genericDao) {
		m_genericDao = genericDao;
	}

	public void setSerializerDeserializer(SerializerDeserializer serializerDeserializer) {
		m_serializerDeserializer = serializerDeserializer;
	}
}
