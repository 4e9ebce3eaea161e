package com.valmetro.framework.persistence;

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

/**
 * This class provides a set of functionality that is generally needed by most DAOs. Typically, this class is used to 
 * provide a base class to most or all the DAOs used in an application. It reuses the <code> SqlMapClientTemplate</code> class
 * provided by SpringFramework. When defining a DAO class using this class or inheriting from this one, be sure to 
 * inject the SqlMapClient to the DAO class.
 * for ex.
 * <bean id="xxxxDao" class="com.valmetro.....SqlmapGenericDao">
 *  <property name="dataSource" ref="dataSource"/>
 *  <property name="sqlMapClient" ref="sqlMapClient"/>
 * </bean>
 * 
 */
public class SqlmapGenericDao extends SqlMapClientDaoSupport implements GenericDao {

    /**
	 * Given a statement id  and parameter object, returns a single instance of an object represented by the record returned
	 *   as a result of the executed query
     * 
     * @param   statementName	The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param   parameterObject The object used as the parameter to the given statement.
     * @return  Object an object returned as a result of the executed query
     * @throws ObjectNotFoundException in case the query returned no results.
     *  
     */
    public Object queryForObject(String statementName, Object parameterObject) throws ObjectNotFoundException {
        Object result = null;
        try {
            // UncategorizedDataAccessException must be handled before its superclass
            // DataAccessException; the Throwable handler wraps everything else, Errors included.
            result = getSqlMapClientTemplate().queryForObject(statementName, parameterObject);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        // Checked outside the try, so the Throwable handler cannot wrap ObjectNotFoundException. A
        // null from the template, whether no row or a row mapped to null, always raises it.
        if (result == null) {
            throw new ObjectNotFoundException("No record for: " + statementName);
        }
        return result;
    }

    /**
     * Given a statement id, parameter object, and resultObject returns a single instance of the result object.
     * 
     * @param   statementName   The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param   parameterObject		The object used as the parameter to the given statement.
     * @param resultObject An object that has some of the required values in its attributes also to be used in the query as parameter
     * @return  Object an object returned as a result of the executed query
     * @throws ObjectNotFoundException in case the query returned no results.
     */
    public Object queryForObject(String statementName, Object parameterObject, Object resultObject) throws ObjectNotFoundException {
        Object result = null;
        try {
            // The row's values are written into resultObject; a null return still raises
            // ObjectNotFoundException below.
            result = getSqlMapClientTemplate().queryForObject(statementName, parameterObject, resultObject);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        if (result == null) {
            throw new ObjectNotFoundException("No record for: " + statementName);
        }
        return result;
    }

    /**
     * Given a statement id  and parameter object, returns a list of objects returned as a result of the
     * executed query
     * 
     * @param	statementName	The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject	The object used as the parameter to the given statement.
     * @return	List	a list of objects found by the query.
     */
    public List queryForList(String statementName, Object parameterObject) {
        List result;

        try {
            // Unlike the single-object queries, no rows is not an error: the list is returned
            // without a null or empty check.
            result = getSqlMapClientTemplate().queryForList(statementName, parameterObject);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        return result;
    }

    /**
     * Given a statement id, parameter object, and limiting params (to allow paging),
     * returns a list of objects - given the limiting params - returned as a result of the
     * executed query
     * 
     * @param	statementName	The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject	The object used as the parameter to the given statement.
     * @param	skip	        The number of records to "skip" - - allowing paging at some level...
     * @param	max	            The max number of records to return - - allowing paging at some level...
     * @return	List	A list of objects found by the query.
     */

    public List queryForList(String statementName, Object parameterObject, int skip, int max) {
        List result;

        try {
            // skip and max are passed through without a range check.
            result = getSqlMapClientTemplate().queryForList(statementName, parameterObject, skip, max);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        return result;
    }

    /** Given a statement id, parameter object, and a Column Name and Column Value, returns a list of objects returned as a result of the 
     * executed query  which is represented as a Map. -This can place heavy load on the system due to the amount
     * of data being returned.
     * 
     * @param	statementName	The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject	The object used as the parameter to the given statement.
     * @param	keyProperty	The name of the column that holds the key
     * @return	Map A List of  records found by the query.
     */
    public Map queryForMap(String statementName, Object parameterObject, String keyProperty) throws ObjectNotFoundException {
        Map result = null;
        try {
            // Rows that share a key leave only one entry in the map.
            result = getSqlMapClientTemplate().queryForMap(statementName, parameterObject, keyProperty);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        // Only a null map raises ObjectNotFoundException; an empty map is returned.
        if (result == null) {
            throw new ObjectNotFoundException("No record for: " + statementName);
        }
        return result;
    }

    /**
     * Given a statement id, parameter object, and a Column Name and Column Value, returns a list of objects returned as a result of the 
     * executed query  which is represented as a Map. -This can place heavy load on the system due to the amount
     * of data being returned.
     * 
     * @param	statementName		The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject		The object used as the parameter to the given statement.
     * @param	keyProperty		The name of the column that holds the key
     * @param	valueProperty		The name of the column that holds the value. If valueProperty is null, 
     *            the map entry will be keyed with an object of the mapped type; if
     *            not null, the object will be an instance of Map and it will be 
     *            referenced by the name supplied in valueProperty field
     * @return	A Map of  records found by the query.
     */
    public Map queryForMap(String statementName, Object parameterObject, String keyProperty, String valueProperty) throws ObjectNotFoundException {
        Map result = null;
        try {
            // Same key rule as the three-argument form: rows with an equal key leave one entry.
            result = getSqlMapClientTemplate().queryForMap(statementName, parameterObject, keyProperty, valueProperty);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        // As above, only null counts as not found.
        if (result == null) {
            throw new ObjectNotFoundException("No record for: " + statementName);
        }
        return result;
    }

    /**
     * Performs an insertion into the database with the given statement name and the parameter object to fill in values
     * to a database record.
     * 
     * @param	statementName		The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject	The object used as the parameter to the given statement.
     * @return	Object			The result of the insert statement, normally null unless a key is generated.
     * @throws	DuplicateKeyException
     */
    public Object insert(String statementName, Object parameterObject) throws DuplicateKeyException {
        try {
            // The template's result is returned directly; null is normal when no key is generated.
            return getSqlMapClientTemplate().insert(statementName, parameterObject);
        } catch (org.springframework.dao.DuplicateKeyException ex) {
            // Spring's DuplicateKeyException is itself a DataAccessException, so this handler must
            // come before the general ones. It is rethrown as the framework's own
            // DuplicateKeyException of the same simple name.
            throw new DuplicateKeyException("Data integrity violation", ex);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }
    }

    /**
     * Performs an update to a row in the database with the passed in statement and parameter objects.
     * 
     * @param	statementName   The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject The object used as the parameter to the given statement.
     * @return	 the number of records updated.
     * @throws	ConcurrencyConflictException
     */
    public int update(String statementName, Object parameterObject) throws ConcurrencyConflictException {
        int result = 0;

        try {
            // A zero count becomes ConcurrencyConflictException below, so a statement that may
            // rightly match no row should not go through this method.
            result = getSqlMapClientTemplate().update(statementName, parameterObject);
        } catch (OptimisticLockingFailureException ex) { // differentiating this exception from the more general DataAccessException 
            // Must precede the DataAccessException handler, of which
            // OptimisticLockingFailureException is a subclass.
            throw new ConcurrencyConflictException("Error locking object for update", ex);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        if (result == 0) { //This means that the record was NOT found in the DB, which is a critical concurrency error!
            // Unlike delete, this carries no message and no statement name.
            throw new ConcurrencyConflictException();
        }
        // Any positive count, several rows included, is returned as success.
        return result;
    }

    /**
     * Performs a deletion of a row in the database based on the passed in statement and parameter objects.
     * 
     * @param	statementName	The name of the statement, as defined in the <statementname></statementid> tag, to execute.
     * @param	parameterObject	The object used as the parameter to the given statement.
     * @return	the number of records deleted.
     * @throws	ConcurrencyConflictException
     */
    public int delete(String statementName, Object parameterObject) throws ConcurrencyConflictException {
        int result = 0;
        try {
            // Same rules as update: a locking failure or a count of zero raises
            // ConcurrencyConflictException.
            result = getSqlMapClientTemplate().delete(statementName, parameterObject);
        } catch (OptimisticLockingFailureException ex) { // differentiating this exception from the more general DataAccessException 
            throw new ConcurrencyConflictException("Error locking object for delete", ex);
        } catch (UncategorizedDataAccessException ex) { // could be a SQL error
            throw new InternalErrorException("Statement name: " + statementName, ex);
        } catch (DataAccessException ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        } catch (Throwable ex) {
            throw new RuntimeEnvironmentException("Statement name: " + statementName, ex);
        }

        if (0 == result) {
            // The message names the statement, unlike the one thrown by update.
            throw new ConcurrencyConflictException("No record for: " + statementName);
        }
        return result;
    }
}
