<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.addUserText}"/></h2>
<%@ include file="/WEB-INF/userForm.jspf" %>
<h:commandButton id="save" action="#{securityModel.createUser}" value="#{securityModel.saveButtonText}"/>
<h:commandButton id="cancel" action="users" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
