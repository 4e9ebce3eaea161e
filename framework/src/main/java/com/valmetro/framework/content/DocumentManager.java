package com.valmetro.framework.content;

import com.valmetro.framework.content.document.CancelCheckoutParameters;
import com.valmetro.framework.content.document.CreateDocumentParameters;
import com.valmetro.framework.content.document.DocumentCheckedOutException;
import com.valmetro.framework.content.document.DocumentException;
import com.valmetro.framework.content.document.DocumentNotCheckedOutException;
import com.valmetro.framework.content.document.DocumentObject;
import com.valmetro.framework.content.document.DuplicateDocumentException;
import com.valmetro.framework.content.document.LoginInfo;
import com.valmetro.framework.content.document.Metadata;
import com.valmetro.framework.content.document.RetrieveDocumentParameters;
import com.valmetro.framework.content.document.RetrieveFolderContentsParameters;
import com.valmetro.framework.content.document.UpdateDocumentParameters;
import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.exception.ValidationException;

import java.io.Serializable;
import java.util.List;

/**
 * Every operation comes in two forms: without a LoginInfo it uses the default logon binding, and
 * with one it uses the binding given.
 */
public interface DocumentManager extends Serializable {

	/**
	 * Creates a new document in the Repository based on parameters provided and using the default logon binding.
	 * 
	 * @param createDocumentParameters
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws DuplicateDocumentException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 */
	public void createDocument( CreateDocumentParameters createDocumentParameters ) throws DocumentException, IllegalArgumentException, DuplicateDocumentException, ObjectNotFoundException, ConfigurationException, ValidationException;

	/**
	 * Creates a new document in the Repository based on parameters provided.
	 * 
	 * @param logonInfo
	 * @param createDocumentParameters
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws DuplicateDocumentException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 */
	public void createDocument( LoginInfo logonInfo, CreateDocumentParameters createDocumentParameters ) throws DocumentException, IllegalArgumentException, DuplicateDocumentException, ObjectNotFoundException, ConfigurationException, ValidationException;

	/**
	 * Creates a new document in the Repository based on parameters provided and using the default logon binding.
	 * 
	 * @param metadata
	 * @param content
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws DuplicateDocumentException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 */
	public void createDocument( Metadata metadata, byte[] content ) throws DocumentException, DuplicateDocumentException, IllegalArgumentException, ObjectNotFoundException, ConfigurationException, ValidationException;

	/**
	 * Creates a new document in the Repository based on parameters provided.
	 * 
	 * @param logonInfo
	 * @param metadata
	 * @param content
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws DuplicateDocumentException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 */
	public void createDocument( LoginInfo logonInfo, Metadata metadata, byte[] content ) throws DocumentException, DuplicateDocumentException, IllegalArgumentException, ObjectNotFoundException, ConfigurationException, ValidationException;

	/**
	 * Creates a new document in the Repository based on parameters provided and using the default logon binding.
	 * 
	 * @param metadata
	 * @param content
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws DuplicateDocumentException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 */
	public void createDocument( Metadata metadata, Object content ) throws DocumentException, DuplicateDocumentException, IllegalArgumentException, ObjectNotFoundException, ConfigurationException, ValidationException;

	/**
	 * Creates a new document in the Repository based on parameters provided.
	 * 
	 * @param logonInfo
	 * @param metadata
	 * @param content
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws DuplicateDocumentException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 */
	public void createDocument( LoginInfo logonInfo, Metadata metadata, Object content ) throws DocumentException, DuplicateDocumentException, IllegalArgumentException, ObjectNotFoundException, ConfigurationException, ValidationException;

	/**
	 * Retrieves Document from the Repository based on parameters provided using the default logon binding.
	 * 
	 * @param retrieveDocumentParams
	 * @return the retrieved document
	 * @throws DocumentException
	 * @throws DuplicateDocumentException
	 * @throws IllegalArgumentException
	 * @throws ObjectNotFoundException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 * @throws DocumentCheckedOutException
	 */
	public DocumentObject retrieveDocument( RetrieveDocumentParameters retrieveDocumentParams ) throws DocumentException, DuplicateDocumentException, IllegalArgumentException, ObjectNotFoundException, ConfigurationException,
			com.valmetro.framework.exception.ValidationException, DocumentCheckedOutException;

	/**
	 * Retrieves Document from the Repository based on parameters using the logon binding provided.
	 * 
	 * @param logonInfo
	 * @param retrieveDocumentParams
	 * @return the retrieved document
	 * @throws DocumentException
	 * @throws DuplicateDocumentException
	 * @throws IllegalArgumentException
	 * @throws ObjectNotFoundException
	 * @throws ConfigurationException
	 * @throws ValidationException
	 * @throws DocumentCheckedOutException
	 */
	public DocumentObject retrieveDocument( LoginInfo logonInfo, RetrieveDocumentParameters retrieveDocumentParams ) throws DocumentException, DuplicateDocumentException, IllegalArgumentException, ObjectNotFoundException, ConfigurationException,
			com.valmetro.framework.exception.ValidationException, DocumentCheckedOutException;

	/**
	 * Retrieves Documents from the Repository based on parameters using the default logon binding.
	 * 
	 * @param retrieveFolderContentsParams
	 * @return the folder contents
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws ValidationException
	 */
	public List retrieveFolderContents( RetrieveFolderContentsParameters retrieveFolderContentsParams ) throws com.valmetro.framework.exception.ValidationException, DocumentException, IllegalArgumentException, ObjectNotFoundException;

	/**
	 * Retrieves Documents from the Repository based on parameters using the logon binding provided.
	 * 
	 * @param logonInfo
	 * @param retrieveFolderContentsParams
	 * @return the folder contents
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws ValidationException
	 */
	public List retrieveFolderContents( LoginInfo logonInfo, RetrieveFolderContentsParameters retrieveFolderContentsParams ) throws com.valmetro.framework.exception.ValidationException, DocumentException, IllegalArgumentException, ObjectNotFoundException;

	/**
	 * Updates Document in the Repository based on parameters provided using the default logon binding.
	 * 
	 * @param updateDocumentParams
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws ValidationException
	 * @throws DocumentCheckedOutException
	 * @throws DocumentNotCheckedOutException
	 */
	public void updateDocument( UpdateDocumentParameters updateDocumentParams ) throws com.valmetro.framework.exception.ValidationException, DocumentException, IllegalArgumentException, ObjectNotFoundException,
			DocumentCheckedOutException, DocumentNotCheckedOutException;

	/**
	 * Updates Document in the Repository based on parameters provided using the Logon binding provided.
	 * 
	 * @param logonInfo
	 * @param updateDocumentParams
	 * @throws IllegalArgumentException
	 * @throws DocumentException
	 * @throws ObjectNotFoundException
	 * @throws ValidationException
	 * @throws DocumentCheckedOutException
	 * @throws DocumentNotCheckedOutException
	 */
	public void updateDocument( LoginInfo logonInfo, UpdateDocumentParameters updateDocumentParams ) throws com.valmetro.framework.exception.ValidationException, DocumentException, IllegalArgumentException, ObjectNotFoundException,
			DocumentCheckedOutException, DocumentNotCheckedOutException;

	/**
	 * Cancel the checkout of the document being checked out in the cancelCheckoutParameters using the default logon binding.
	 * 
	 * @param cancelCheckoutParams
	 * @throws com.valmetro.framework.exception.ValidationException
	 * @throws DocumentException
	 * @throws IllegalArgumentException
	 * @throws ObjectNotFoundException
	 * @throws DocumentCheckedOutException
	 * @throws DocumentNotCheckedOutException
	 */
	public void cancelCheckout( CancelCheckoutParameters cancelCheckoutParams ) throws com.valmetro.framework.exception.ValidationException, DocumentException, IllegalArgumentException, ObjectNotFoundException,
			DocumentCheckedOutException, DocumentNotCheckedOutException;

	/**
	 * Cancel the checkout of the document being checked out in the cancelCheckoutParameters using the loginInfo passed.
	 * 
	 * @param logonInfo
	 * @param cancelCheckoutParams
	 * @throws com.valmetro.framework.exception.ValidationException
	 * @throws DocumentException
	 * @throws IllegalArgumentException
	 * @throws ObjectNotFoundException
	 * @throws DocumentCheckedOutException
	 * @throws DocumentNotCheckedOutException
	 */
	public void cancelCheckout( LoginInfo logonInfo, CancelCheckoutParameters cancelCheckoutParams ) throws com.valmetro.framework.exception.ValidationException, DocumentException, IllegalArgumentException, ObjectNotFoundException,
			DocumentCheckedOutException, DocumentNotCheckedOutException;
}
