package com.valmetro.framework.persistence;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.valmetro.framework.exception.ConcurrencyConflictException;
import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.InternalErrorException;
import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.exception.RuntimeEnvironmentException;

import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.dao.UncategorizedDataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/** - Deprecated. Use the SqlmapGenericDao class instead.
 * This class provides a set of functionality that is generally needed by most DAOs. Typically, this class is used to
 * provide a base class to most or all the DAOs used in an application. 
 *
 */
@Deprecated
public abstract class AbstractSqlMapDao extends SqlMapClientDaoSupport {

	/**
	 * Processes a single result query by passing in the statementName to be executed.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @return	Object			The object that was found by the query.
	 * @exception ObjectNotFoundException	- is thrown if no object was found.
	 */
	public Object queryForObject (String statementName, Object parameterObject) throws ObjectNotFoundException
	{
		Object result = null;
		try
		{
			// Handler order matters: UncategorizedDataAccessException is a subclass of
			// DataAccessException and must come first, or it would never be reached.
			result = getSqlMapClientTemplate().queryForObject(statementName, parameterObject);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex)
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			// Any other failure, unchecked exceptions and Errors included, is wrapped the same
			// way, so only framework exceptions leave this method.
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		// This check sits outside the try so that ObjectNotFoundException is not caught and
		// wrapped by the Throwable handler. A null result and a missing row cannot be told apart;
		// both raise it.
		if (result == null) {
			throw new ObjectNotFoundException("No record for: " + statementName);
		}
		return result;
	}

	/**
	 * Processes a single result query by passing in the statementName to be executed.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @param	resultObject    A Result object to be reused in the query
	 * @return	Object			The object that was found by the query.
	 * @exception ObjectNotFoundException	- is thrown if no object was found.
	 */
	public Object queryForObject (String statementName, Object parameterObject, Object resultObject) throws ObjectNotFoundException
	{
		Object result = null;
		try
		{
			// The row's values are written into resultObject; the returned object is checked for
			// null as in the two-argument form.
			result =  getSqlMapClientTemplate().queryForObject(statementName, parameterObject, resultObject);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		if (result == null) {
			throw new ObjectNotFoundException("No record for: " + statementName);
		}
		return result;
	}

	/**
	 * Processes a multiple result query by the statementName and the parameter object passed in.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @return	java.util.List	A list of objects found by the query.
	 */
	public List queryForList (String statementName, Object parameterObject)
	{
		List result;

		try
		{
			// No rows is not an error here: the list is passed through without a null or empty
			// check.
			result = getSqlMapClientTemplate().queryForList(statementName, parameterObject);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		return result;
	}

	/**
	 * Processes a multiple result query by the statementName, the parameter object passed in, and the ability to limit the
	 * number of objects returned and how to skip them. This is a sort of paging technique where the
	 * returned list can be paged through.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @param	skipResults     The number of rows that will be skipped.
	 * @param	maxResults      The maximum number of rows to return.
	 * @return	java.util.List	A list of objects found by the query.
	 */
	public List queryForList (String statementName, Object parameterObject, int skipResults, int maxResults)
	{
		List result;

		try
		{
			// skipResults and maxResults are passed through unchecked.
			result = getSqlMapClientTemplate().queryForList(statementName, parameterObject, skipResults, maxResults);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		return result;
	}

	/**
	 * Processes a multiple result query by the statementName and the parameter object passed in and
	 * the <code>com.ibatis.sqlmap.client.event.RowHandler</code> object is called with each row as
	 * the row is retrieved. In essence, the RowHandler is "handling" one row at a time.  This is useful
	 * when the result set is really large and you want to perform some operation with each row, but
	 * don't want to pass the entire result set back.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @param	rowHandler      The handler called for each retrieved row.
	 */
	public void queryWithRowHandler (String statementName, Object parameterObject, RowHandler rowHandler)
	{
		try
		{
			// Any exception, one thrown by rowHandler included, leaves wrapped as
			// InternalErrorException or RuntimeEnvironmentException; rows handled before the
			// failure are not undone here.
			getSqlMapClientTemplate().queryWithRowHandler(statementName, parameterObject, rowHandler);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
	}

	/**
	 * This will execute the data query, outputting the results into a Map, using a column of the result set for the key of the Map.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @param	keyProperty     The column in the result set to be used as the key for the Map.
	 * @return	java.util.Map   A Map containing the results of the data query as the Values.
	 * @exception ObjectNotFoundException	- is thrown if no object was found.
	 */
	public Map queryForMap (String statementName, Object parameterObject, String keyProperty) throws ObjectNotFoundException
	{
		Map result = null;
		try
		{
			// Rows that share a key leave only one entry in the map.
			result = getSqlMapClientTemplate().queryForMap(statementName, parameterObject, keyProperty);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		// Only a null map raises ObjectNotFoundException; an empty map is returned as is.
		if (result == null) {
			throw new ObjectNotFoundException("No record for: " + statementName);
		}
		return result;
	}

	/**
	 * This will execute the data query, outputting the results into a Map, using a column of the result set for the key of the Map
	 * and a (different) column of the result set for the values of the Map.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @param	keyProperty     The column in the result set to be used as the key for the Map.
	 * @param	valueProperty   The column in the result set to be used as the values of the Map.
	 * @return	java.util.Map   A Map containing the results of the data query as the Values.
	 * @exception ObjectNotFoundException	- is thrown if no object was found.
	 */
	public Map queryForMap (String statementName, Object parameterObject, String keyProperty, String valueProperty) throws ObjectNotFoundException
	{
		Map result = null;
		try
		{
			result = getSqlMapClientTemplate().queryForMap(statementName, parameterObject, keyProperty, valueProperty);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		// As in the three-argument form, only null counts as not found.
		if (result == null) {
			throw new ObjectNotFoundException("No record for: " + statementName);
		}
		return result;
	}

	/**
	 * Performs an insertion into the database with the given statement name and the parameter object to fill in values
	 * to a database record.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @return	Object			The result of the insert statement, normally null unless a key is generated.
	 * @throws	DuplicateKeyException
	 */
	public Object insert (String statementName, Object parameterObject) throws DuplicateKeyException
	{
		try 
		{
			// A null return is normal for an insert without a generated key, so it is not checked
			// as the queries are.
			return getSqlMapClientTemplate().insert(statementName, parameterObject);
		} 
		catch (org.springframework.dao.DuplicateKeyException ex) 
		{
			// Spring's DuplicateKeyException is also a DataAccessException, so this handler must
			// stay first. It becomes the framework's own DuplicateKeyException of the same simple
			// name.
			throw new DuplicateKeyException("Data integrity violation", ex);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
	}

	/**
	 * Performs an update to a row in the database with the passed in statement and parameter objects.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @return	int	            The number of records updated. Never zero, because a
	 *										ConcurrencyConflictException is thrown when no record was updated.
	 * @throws	ConcurrencyConflictException
	 */
	public int update (String statementName, Object parameterObject) throws ConcurrencyConflictException
	{
		int result = 0;

		try 
		{
			// A zero count becomes ConcurrencyConflictException below, so a statement that may
			// rightly match nothing should not go through this method.
			result =  getSqlMapClientTemplate().update(statementName, parameterObject);
		}
		catch (OptimisticLockingFailureException ex) 					// differentiating this exception from the more general DataAccessException 
		{
			// OptimisticLockingFailureException is a DataAccessException subclass and must be
			// handled before it.
			throw new ConcurrencyConflictException("Error locking object for update", ex);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		if (result == 0) {                   //This means that the record was NOT found in the DB, which is a critical concurrency error!
			throw new ConcurrencyConflictException("No records updated for statement: " + statementName);
		}
		// Any positive count, more than one row included, is returned as success.
		return result;
	}

	/**
	 * Performs a deletion of a row in the database based on the passed in statement and parameter objects.
	 *
	 * @param	statementName   The name of the statement to execute.
	 * @param	parameterObject The object used as the parameter to the given statement.
	 * @return	int	            The number of records deleted. Never zero, because a
	 *										ConcurrencyConflictException is thrown when no record was deleted.
	 * @throws	ConcurrencyConflictException
	 */
	public int delete (String statementName, Object parameterObject) throws ConcurrencyConflictException
	{
		int result = 0;
		try 
		{
			// Same rules as update: only a count of zero or a locking failure raises
			// ConcurrencyConflictException.
			result = getSqlMapClientTemplate().delete(statementName, parameterObject);
		}
		catch (OptimisticLockingFailureException ex) 					// differentiating this exception from the more general DataAccessException 
		{
			throw new ConcurrencyConflictException("Error locking object for delete", ex);
		}
		catch (UncategorizedDataAccessException ex)					// could be a SQL error
		{
			throw new InternalErrorException("Statement name: " + statementName, ex);
		}
		catch (DataAccessException ex) 
		{
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}
		catch (Throwable ex) {
			throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
		}

		if (result == 0) 		
		{
			throw new ConcurrencyConflictException("No records deleted for statement: " + statementName);
		}
		// Any positive count is returned as success.
		return result;
	}
}
