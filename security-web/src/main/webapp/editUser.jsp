<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.modifyUserHeaderText}"/></h2>
<%@ include file="/WEB-INF/userForm.jspf" %>
<h:commandButton id="toggle" action="#{securityModel.toggleUserActiveStatus}" value="#{securityModel.activeButtonText}"/>
<h:commandButton id="save" action="#{securityModel.modifyUser}" value="#{securityModel.saveButtonText}"/>
<h:commandButton id="cancel" action="users" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
