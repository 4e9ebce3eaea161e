package com.valmetro.framework.monitor;

import java.io.Serializable;
import java.util.Date;

import org.aopalliance.intercept.MethodInvocation;

/**
 * The {@link ArtifactFactory} defines an interface for creating 
 * the before and after artifacts.  The object returned from the before and after 
 * methods will be what is passed to the {@link ArtifactSender}.
 * 
 * 
 */
public interface ArtifactFactory {
	/**
	 * If auditBefore is true then this method is called to create an object of what caused the joinpoint
	 * to be entered.  If auditBefore is false then this method is still called but its result is not
	 * sent to {@link ArtifactSender}. 
	 * <br>
	 * The artifact passed into the {@link #createAfterArtifact(Serializable, MethodInvocation, Object, Throwable, Date, Date, String)}
	 * method is what was created by this method.
	 * 
	 * The method can return any object that can be sent to the {@link ArtifactSender}.  However,
	 * it should try to keep the object is small as possible because the artifact will be copied to
	 * the {@link #createAfterArtifact(Serializable, MethodInvocation, Object, Throwable, Date, Date, String)} method call and to
	 * the {@link ArtifactSender}.  If it is bigger than needed then it will create unneeded garbage.
	 * 
	 * @param methodInvocation the current method invocation 
	 * @param startTime is the start time that was created by {@link CreateArtifactAdvice}
	 * @param customInfo is the custom information returned by the ArtifactCustomInfo instance of {@link CreateArtifactAdvice}
	 * @return an object of what caused this joinpoint to be entered which will be sent to the {@link ArtifactSender}
	 */
	public Serializable createBeforeArtifact(MethodInvocation methodInvocation, Date startTime, String customInfo);
	
	/**
	 * is called after the joinpoint has exited.  It will create the object that is to be passed down
	 * to the {@link ArtifactSender}.  The object returned will be any exception, exit time and elasped
	 * time of the joinpoint that caused the joinpoint to be created. 
	 * <br>
	 * The method can return any object that can be sent to the {@link ArtifactSender}.  However,
	 * it should try to keep the object is small as possible because the artifact will be copied to the {@link ArtifactSender}.
	 * If it is bigger than needed then it will create unneeded garbage.
	 * 
	 * @param originalArtifact is the object created by {@link #createBeforeArtifact(MethodInvocation, Date, String)}.
	 * @param methodInvocation the current method invocation 
     * @param result is the result being returned from the joinpoint
	 * @param t the exception threw by the joinpoint
	 * @param startTime is the time when the method was called
	 * @param endTime is the time when the method exits
	 * @param customInfo is the custom information returned by the ArtifactCustomInfo instance of {@link CreateArtifactAdvice}
	 * @return and object indicating the exit of the joinpoint
	 */
	public Serializable createAfterArtifact(Serializable originalArtifact, MethodInvocation methodInvocation, Object result, Throwable t, Date startTime, Date endTime, String customInfo);
}
