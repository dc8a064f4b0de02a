<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.addRoleText}"/></h2>
<%@ include file="/WEB-INF/roleForm.jspf" %>
<h:commandButton id="save" action="#{securityModel.createRole}" value="#{securityModel.saveButtonText}"/>
<h:commandButton id="cancel" action="roles" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
