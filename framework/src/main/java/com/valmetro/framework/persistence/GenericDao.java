package com.valmetro.framework.persistence;

import com.valmetro.framework.exception.ConcurrencyConflictException;
import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.ObjectNotFoundException;

import java.util.List;
import java.util.Map;

/**
 * Data access by named statement. Every method takes the statement name and one parameter object
 * that the statement reads its values from. Results use raw List and Map types, so callers must
 * cast the elements. Only the single-object and map queries declare ObjectNotFoundException. The
 * list queries declare none, so a query with no rows shows up through the returned list. Insert,
 * update and delete report key and concurrency conflicts as the checked exceptions in their
 * signatures, which callers must catch or rethrow.
 */
public interface GenericDao {
	/**
	 * Given a statement id and parameter object, returns a single instance of an object represented by the record returned
	 *   as a result of the executed query
	 * @param   statementName - name of the statement as defined in the <statementname></statementid> tag of the <code>SQLMap<code> file.
	 * @param   parameterObject - an object that holds parameter values required by the query as defined in the <statementname></statementid> tag of the <code>SQLMap<code> file.
	 * @return  Object - an object returned as a result of the executed query 
	 * @throws ObjectNotFoundException in case the query returned no results.
     *  
	 */
	public Object queryForObject(String statementName, Object parameterObject) throws ObjectNotFoundException;

	/** Given a statement id, parameter object, and resultObject returns a single instance of the result object.
	 * 
	 * @param   statementName   The name of the statement, as defined in the <statementname></statementid> tag, to execute.
	 * @param   parameterObject		The object used as the parameter to the given statement.
	 * @param resultObject An object that already has some of the required values in its attributes also to be used in the query as parameter   	
	 * @return  Object - an object returned as a result of the executed query 
	 * @throws ObjectNotFoundException
	 */
	public Object queryForObject(String statementName, Object parameterObject, Object resultObject) throws ObjectNotFoundException;

	/** Given a statement id and parameter object, returns a list of objects returned as a result of the 
	 * executed query 
	 * 
	 * @param	statementName	The name of the statement, as defined in the <statementname></statementid> tag, to execute.
	 * @param	parameterObject	The object used as the parameter to the given statement.
	 * @return	List	Alist of objects found by the query.
	 */
	public List queryForList(String statementName, Object parameterObject);

    
    /** Given a statement id, parameter object, and limiting params (to allow paging),
     *  returns a list of objects - given the limiting params - returned as a result of the
     * executed query 
     * 
     * @param	statementName	The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject	The object used as the parameter to the given statement.
     * @param	skip	        The number of records to "skip" - - allowing paging at some level...
     * @param	max	            The max number of records to return - - allowing paging at some level...
     * @return	List	Alist of objects found by the query.
     */
    public List queryForList(String statementName, Object parameterObject, int skip, int max);
    
    /** Given a statement id, parameter object, and a Column Name and Column Value, returns a list of objects returned as a result of the 
	 * executed query  which is represented as a Map. -This can place heavy load on the system due to the amount
	 * of data being returned.
	 * 
	 * @param	statementName	The name of the statement to execute as defined in the <statementname></statementid> tag .
	 * @param	parameterObject	The object used as the parameter to the given statement.
	 * @param	keyProperty	The name of the column that holds the key
	 * @return	Map	A List of  records found by the query.
	 */
	public Map queryForMap(String statementName, Object parameterObject, String keyProperty )	throws ObjectNotFoundException ;

	/**
	 * Given a statement id, parameter object, and a Column Name and Column Value, returns a list of objects returned as a result of the 
	 * executed query  which is represented as a Map. -This can place heavy load on the system due to the amount
	 * of data being returned.
	 * 
	 * @param	statementName		The name of the statement to execute as defined in the <statementname></statementid> tag
	 * @param	parameterObject		The object used as the parameter to the given statement.
	 * @param	keyProperty		The name of the column that holds the key
	 * @param	valueProperty		The name of the column that holds the value. If valueProperty is null, 
	 *                        		the map entry will be keyed with an object of the mapped type; if
	 *                        		not null, the object will be an instance of Map and it will be 
	 *                        		referenced by the name supplied in valueProperty field
	 * @return	A Map of  records found by the query.
	 */
	public Map queryForMap(String statementName, Object parameterObject, String keyProperty, String valueProperty)	throws ObjectNotFoundException ;

	/** Given a statement id and parameter object, inserts a record.
	 * 
	 * @param	statementName		The name of the statement, as defined in the <statementname></statementid> tag , to execute.
	 * @param	parameterObject	The object used as the parameter to the given statement.
	 * @return	Object if using an Oracle or SQL Server sequence for the key, Object returns automatically. Otherwise it should be treated as void.
	 * @throws DuplicateKeyException if an insert is attempted with a key that already exists.
	 */
	public Object insert(String statementName, Object parameterObject) throws DuplicateKeyException;

	/**
	 * Given a statement id and parameter parameter object, will update a row in the database.
	 * 
	 * @param	statementName		The name of the statement to execute.
	 * @param	parameterObject	The object used as the parameter to the given statement. 
	 * @return	Tt returns the the number of records updated
	 * @throws ConcurrencyConflictException if cannot update.
	 */
	public int update(String statementName, Object parameterObject) throws ConcurrencyConflictException;

	/**
	 * Given a statement id and parameter parameter object, will delete a row in the database.
	 * 
	 * @param	statementName		The name of the statement to execute.
	 * @param	parameterObject	The object used as the parameter to the given statement.
	 * @return	the number of records deleted
	 * @throws ConcurrencyConflictException if cannot delete.
	 */
	public int delete(String statementName, Object parameterObject) throws ConcurrencyConflictException; 
}
