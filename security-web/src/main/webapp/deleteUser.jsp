<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.deleteUserLabelText}"/></h2>
<p><h:outputText id="name" value="#{securityModel.user.login}"/></p>
<h:commandButton id="delete" action="#{securityModel.deleteUser}" value="#{securityModel.deleteLabelText}"/>
<h:commandButton id="cancel" action="users" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
