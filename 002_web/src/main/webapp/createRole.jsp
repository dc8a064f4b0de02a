<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.addRoleText}"/></h2>
<h:panelGrid columns="2">
	<h:outputText value="#{securityModel.roleNameLabelText}"/><h:inputText id="name" value="#{securityModel.role.name}"/>
	<h:outputText value="#{securityModel.descriptionLabelText}"/><h:inputText id="description" value="#{securityModel.role.description}"/>
</h:panelGrid>
<h:commandButton id="save" action="#{securityModel.createRole}" value="#{securityModel.saveButtonText}"/>
<h:commandButton id="cancel" action="roles" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
