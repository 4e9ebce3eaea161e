/*
 * Carries a repository name, user name and password as plain mutable strings; all three start null
 * and none of the setters checks its argument.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;

public class LoginInfo implements Serializable {
   private static final long serialVersionUID = 7517802341320924108L;
   
   private String m_repository;
   private String m_user;
   private String m_password;
   
   public LoginInfo() {
      super();
   }
   
   public String getPassword() {
      return m_password;
   }
   
   public void setPassword(String password) {
      m_password = password;
   }
   
   public String getRepository() {
      return m_repository;
   }
   
   public void setRepository(String repository) {
      m_repository = repository;
   }
   
   public String getUser() {
      return m_user;
   }
   
   public void setUser(String user) {
      m_user = user;
   }
}
