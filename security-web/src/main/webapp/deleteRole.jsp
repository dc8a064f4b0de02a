<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.deleteRoleLabelText}"/></h2>
<p><h:outputText id="name" value="#{securityModel.role.name}"/></p>
<h:commandButton id="delete" action="#{securityModel.deleteRole}" value="#{securityModel.deleteLabelText}"/>
<h:commandButton id="cancel" action="roles" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
