/*
 * Authentication strategy that ignores the identity it is given: login hands back a new, empty
 * Subject for any username, and clean does nothing.
 */
package com.valmetro.framework.security.authentication.impl;

import com.valmetro.framework.security.authentication.CustomAuthentication;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AnonymousAuthenticationImpl implements CustomAuthentication{
    
    private Log m_logger = LogFactory.getLog(AnonymousAuthenticationImpl.class);
        
    /**
     * The class keeps no per-user state, so there is nothing to release here.
     */
    public void clean(String username)
    {
        //empty clean method
    }
    
    public Subject login(String username) throws LoginException{
        // A null username only skips the debug logging; either way the returned Subject has no
        // principals or credentials.
        if (username != null){
            m_logger.debug("AnonymousAuthenticationImpl login(): identity <" + username + "> will not be used");
            m_logger.debug("AnonymousAuthenticationImpl login(): returning <anonymous> identity");
        }
        return new Subject();
    }

}
