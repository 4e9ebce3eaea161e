package com.valmetro.framework.messaging;

/**
 * This class holds common constants to be used across a JMS message producer and consumers.
 * 
 * 
 */
public class CommonConstants {

  /**
   * JMS Message Property for soap message type.
   */
  public static final String SOAP_MESSAGE_TYPE = "soapMessage";
  
  /**
   * JMS Message Property for object message type.
   */
  public static final String OBJECT_MESSAGE_TYPE = "objectMessage";
  
  /**
   * JMS Message property name to hold the method name to be invoked by the target
   */
  public static final String METHOD_NAME_KEY = "METHOD_NAME";
  
  /**
   * JMS Message property name used to hold the service name.
   */
  public static final String SERVICE_NAME_KEY = "SERVICE_NAME";
  
  /**
   * JMS Message property name used to hold the message format.
   */
  public static final String MESSAGE_FORMAT_KEY = "MESSAGE_FORMAT";
  
  /**
   * JMS Message property name used to hold the message description.
   */
  public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";
}
